/*
 * Maps a post id to a theme fragment: 101 builds a ThemeListFragment and 102 builds a
 * ThemeCategoryFragment. Both go through BaseThemeFragment.newInstance with the id passed along.
 */
package app.listeners;

public class FragmentFactory {

    private static final String TAG = FragmentFactory.class.getSimpleName();

    public static BaseThemeFragment create(int postId) {
        BaseThemeFragment fragment;
        switch (postId) {
            case 101:
                fragment = BaseThemeFragment.newInstance(ThemeListFragment.class, postId);
                break;
            case 102:
                fragment = BaseThemeFragment.newInstance(ThemeCategoryFragment.class, postId);
                break;
            default:
                // Any other id, for example 103, throws instead of returning null.
                throw new IllegalArgumentException("wrong postid:" + postId);
        }
        return fragment;
    }
}
