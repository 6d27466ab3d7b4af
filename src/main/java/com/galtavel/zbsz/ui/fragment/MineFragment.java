package com.galtavel.zbsz.ui.fragment;

/**
 * The 我的 tab: the user's favourites.
 */
@SuppressWarnings("deprecation")
public class MineFragment extends MyLikeFragment {
}
