package gamebai.ivg.com;

import vn.talribex.apps.ionline.activity.CategoryBoardActivity;

/**
 * The category screen opened for a top-level category reply; unlike its parent it closes when a
 * purchase is finished.
 */
public class ListCategoryActivity extends CategoryBoardActivity {
}
