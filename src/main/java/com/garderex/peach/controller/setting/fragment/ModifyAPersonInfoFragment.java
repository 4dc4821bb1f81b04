/*
 * Edits the current user's nickname or username on one page: instance stores the type in the
 * arguments, onCreate reads it back, and the toolbar title, prefilled text and save call all
 * branch on it. Saving shows the loading view and calls the matching User setter. On success it
 * posts events for the personal pages and closes the page; on failure it hides the loading view
 * and shows a toast.
 */
package com.garderex.peach.controller.setting.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallelix.common.utils.ToastHelper;
import com.garderex.peach.R;
import com.garderex.peach.common.Constant;
import com.garderex.peach.common.base.BasePage;
import com.garderex.peach.common.event.PersonalDetailFragmentEvent;
import com.garderex.peach.common.event.PersonalFragmentEvent;
import com.garderex.peach.model.Callback;
import com.garderex.peach.model.User;

import de.greenrobot.event.EventBus;

import java.util.Locale;

/**
 * 修改个人信息：type 1 昵称，type 3 用户名
 */
public class ModifyAPersonInfoFragment extends BasePage {

    /**
     * Any type other than TYPE_USERNAME is handled as the nickname, so a type of 2 edits the
     * nickname.
     */
    public static final int TYPE_NICKNAME = 1;
    public static final int TYPE_USERNAME = 3;

    private int type;
    private EditText personInfoView;

    public static ModifyAPersonInfoFragment instance(int type) {
        ModifyAPersonInfoFragment fragment = new ModifyAPersonInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Constant.INTENT_ARG_PERSON_INFO_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read in onCreate so type is set before getToolbarTitle and onCreateView use it.
        type = getArguments().getInt(Constant.INTENT_ARG_PERSON_INFO_TYPE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_person_info;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(type == TYPE_USERNAME ? R.string.title_fragment_modify_username : R.string.title_fragment_modify_nickname);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The base layout's extra toolbar button becomes the save button, and its click reaches
        // onClickExtraBtn.
        TextView saveButton = ButterKnife.findById(rootView, R.id.tv_extra);
        saveButton.setText(R.string.common_save);
        saveButton.setVisibility(View.VISIBLE);
        personInfoView = ButterKnife.findById(rootView, R.id.et_person_info);
        personInfoView.setText(type == TYPE_USERNAME ? User.current().getUsername() : User.current().getNickname());
        return rootView;
    }

    /**
     * 保存
     */
    @Override
    protected void onClickExtraBtn() {
        // Trimmed, so "  Ann " is saved as "Ann"; an empty field is still sent.
        String value = personInfoView.getText().toString().trim();
        Callback<User> callback = new Callback<User>() {
            @Override
            public void success(User user) {
                changeLoadingViewVisibility(false);
                EventBus.getDefault().post(new PersonalDetailFragmentEvent());
                PersonalFragmentEvent event = new PersonalFragmentEvent();
                event.setType(PersonalFragmentEvent.NICKNAME);
                EventBus.getDefault().post(event);
                closePage();
            }

            @Override
            public void failure(int code, String reason) {
                changeLoadingViewVisibility(false);
                ToastHelper.sendMsg(getContext(), R.string.common_modify_fail);
            }
        };
        // The loading view is shown before the call, and each callback hides it again.
        changeLoadingViewVisibility(true);
        if (type == TYPE_USERNAME) {
            // Usernames are lowercased with Locale.ROOT, so "Ann" becomes "ann" whatever the
            // device locale; nicknames keep their case.
            User.current().setUsername(value.toLowerCase(Locale.ROOT), callback);
        } else {
            User.current().setNickname(value, callback);
        }
    }
}
