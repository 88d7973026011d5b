package com.fenvato.camera.view.custom;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenvato.camera.entity.CameraGroupPar;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a group or view player, one fragment per page in the order they were added.
 * itemPosition is what getItemPosition answers for every page: the player passes POSITION_NONE,
 * so notifyDataSetChanged rebuilds all pages. The pages start their live streams from
 * setUserVisibleHint, so the adapter keeps the behaviour that calls it.
 */
public class CustomFragmentPagerAdapter extends FragmentStatePagerAdapter {

	private final List<Fragment> fragments = new ArrayList<Fragment>();
	private final int itemPosition;

	public CustomFragmentPagerAdapter(FragmentManager fm, int itemPosition) {
		super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
		this.itemPosition = itemPosition;
	}

	/**
	 * The group's whole camera list comes with every page; each page reads its own cameras from
	 * its arguments, so only the fragment is kept.
	 */
	public void addFragment(Fragment fragment, ArrayList<CameraGroupPar> cameras) {
		fragments.add(fragment);
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return itemPosition;
	}
}
