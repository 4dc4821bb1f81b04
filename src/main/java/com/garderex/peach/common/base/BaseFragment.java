package com.garderex.peach.common.base;

import android.support.v4.app.Fragment;

/**
 * 所有页面的 Fragment 基类
 */
public abstract class BaseFragment extends Fragment {
}
