/*
 * Runs a view pager from an ordered list of fragments, with two parallel lists holding each page's
 * unselected and selected icon image locations. `addFragment` appends to all three lists at once,
 * so index i in every list refers to the same page. Once the tab layout is linked to the pager,
 * `executeTabLayout` gives each tab an inflated custom view showing its unselected icon. It then
 * loads the selected icon into the tab of the current pager item.
 */
package com.soldelor.bandhu.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.soldelor.bandhu.Models.Skill;
import com.soldelor.bandhu.R;

import java.util.ArrayList;
import java.util.List;

public class TabAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragmentList = new ArrayList<>();
    private Context context;
    /**
     * Both icon lists stay index-aligned with mFragmentList, and a tab position is used directly
     * as the index into them.
     */
    private final List<String> unSelectedTabicon = new ArrayList<>();
    private final List<String> selectedTabIcon = new ArrayList<>();


    public TabAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    /**
     * The order of these calls sets the page and tab order, because each call adds one entry to
     * the end of each of the three lists.
     */
    public void addFragment(Fragment fragment, Skill  skill) {
        mFragmentList.add(fragment);
        unSelectedTabicon.add(skill.getImage());
        selectedTabIcon.add(skill.getSelectedImage());

    }

    /**
     * Inflates with a null parent and then loads the unselected icon for this position
     * asynchronously into the view's tab1 image.
     */
    public View getUnSelectedTabView(int position) {
        View tab = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        ImageView tab1Icon = (ImageView) tab.findViewById(R.id.tab1);
        Glide.with(context).load(unSelectedTabicon.get(position)).into(tab1Icon);
        return tab;

    }

    /**
     * Each tab's custom view is cleared and then replaced, so a repeat call shows fresh icons. For
     * example, with four tabs and current item 2, tabs 0, 1 and 3 keep unselected icons and tab 2
     * gets its selected icon.
     */
    public void executeTabLayout(TabLayout tabLayout,ViewPager viewPager){

        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            TabLayout.Tab tab =tabLayout.getTabAt(i);
            tab.setCustomView(null);
            tab.setCustomView(getUnSelectedTabView(i));


        }
        int position = viewPager.getCurrentItem();
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        ImageView tab1Icon = (ImageView) tab.getCustomView().findViewById(R.id.tab1);
        Glide.with(context).load(selectedTabIcon.get(tab.getPosition())).into(tab1Icon);



    }

}
