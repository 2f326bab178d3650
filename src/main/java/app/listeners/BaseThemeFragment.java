/*
 * Base for the theme grid pages. onCreateView inflates the grid and its pull-to-refresh layout,
 * then calls refreshThemeList. That method reads the whole theme list from resources, has the
 * subclass build an adapter from themeList and selectedCategory, and installs the adapter on the
 * grid. A pull to refresh posts a ThemeListRefreshTask onto the refresh layout instead of
 * reloading inline. Cell clicks pass through itemCallback to the subclass's onThemeClick.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

import app.theme.fragment.ThemeObj;
import app.theme.the.road.not.taken.traintravel.R;

/**
 * A page of themes in a grid; a pull to refresh reloads the list through ThemeListRefreshTask.
 */
public abstract class BaseThemeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Replaced by a freshly loaded list on every refresh; subclasses read it inside initAdapter.
     */
    protected List<ThemeObj.ThemeData> themeList;
    /**
     * Starts at 0, the first category, until a subclass changes it.
     */
    protected int selectedCategory;
    protected ThemeListAdapter adapter;
    protected Activity activity;
    protected final ThemeListAdapter.ItemCallback itemCallback = new ThemeListAdapter.ItemCallback() {
        @Override
        public void onItemClick(View view, ThemeObj.ThemeData data) {
            onThemeClick(view, data);
        }
    };
    SwipeRefreshLayout refreshLayout;
    GridView grid;

    /**
     * The type needs a public no-argument constructor, and any reflection failure is rethrown as
     * IllegalArgumentException. The post id travels in the arguments under "postId".
     */
    public static BaseThemeFragment newInstance(Class<? extends BaseThemeFragment> type, int postId) {
        try {
            BaseThemeFragment fragment = type.newInstance();
            Bundle args = new Bundle();
            args.putInt("postId", postId);
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + type, e);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so that loading and adapters have an activity from attach onward.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_themes, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        grid = (GridView) view.findViewById(R.id.grid);
        // This call comes after grid is assigned, because refreshThemeList sets the adapter on it.
        refreshThemeList();
        return view;
    }

    @Override
    public void onRefresh() {
        // Posting runs the task later on the UI thread, after this callback has returned.
        refreshLayout.post(new ThemeListRefreshTask(this));
    }

    public void refreshThemeList() {
        themeList = ThemeObj.load(activity);
        initAdapter();
        grid.setAdapter(adapter);
    }

    /**
     * Returns the attached activity, which is null before onAttach.
     */
    public Context getContext() {
        return activity;
    }

    /**
     * Must assign adapter, because refreshThemeList installs whatever this leaves there.
     */
    protected abstract void initAdapter();

    public abstract void onThemeClick(View view, ThemeObj.ThemeData itemdata);
}
