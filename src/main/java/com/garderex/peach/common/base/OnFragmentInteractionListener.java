package com.garderex.peach.common.base;

/**
 * Implemented by the host activity; BasePage requires it in onAttach and sends all page navigation
 * through it.
 */
public interface OnFragmentInteractionListener {
    /**
     * open new fragment over current fragment
     *
     * @param toPage new fragment
     * @param fromPage current fragment
     */
    void openPage(BaseFragment toPage, BaseFragment fromPage);

    /**
     * open new fragment to replace current fragment
     *
     * @param newFragment fragment
     */
    void replacePage(BaseFragment newFragment);

    /**
     * close current fragment
     *
     * @param closeFragment fragment
     */
    void closePage(BaseFragment closeFragment);
}
