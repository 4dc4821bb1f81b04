/*
 * Lets the signed-in user buy gold packs and see flower wares while watching a live. onCreateView
 * fills the header from User.current() and the Live in the arguments, creates the spinner listener
 * and sets up the ware grid. onActivityCreated then shows the loading view and starts a chain.
 * Gold wares are fetched from the network, with one retry from cache on failure. A successful gold
 * fetch or a failed cache retry then fetches flower wares the same way, and the end of that fetch
 * hides the loading view. Choosing a gold pack posts an order, and a successful order refetches
 * the user to show the new balance.
 */
package com.garderex.peach.controller.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.GetCallback;
import com.garderex.peach.R;
import com.garderex.peach.common.Constant;
import com.garderex.peach.common.base.BasePage;
import com.garderex.peach.controller.live.view.LiveListDetailPopListAdapter;
import com.garderex.peach.controller.live.view.LiveListDetailPopSpinnerAdapter;
import com.garderex.peach.model.Callback;
import com.garderex.peach.model.Live;
import com.garderex.peach.model.Order;
import com.garderex.peach.model.User;
import com.garderex.peach.model.Ware;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveListDetailPopFragment extends BasePage {

    private static final String TAG = LiveListDetailPopFragment.class.getSimpleName();
    @Bind(R.id.tv_top_up_btn)
    TextView tvCurrentUserGoldView;
    @Bind(R.id.iv_present_avatar)
    CircleImageView ivPresentAvatar;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_presented_flower)
    TextView tvPresentedFlower;
    @Bind(R.id.et_top_up)
    AppCompatSpinner spTopUp;
    @Bind(R.id.list_view)
    RecyclerView listView;


    private Live live;

    private LiveListDetailPopSpinnerAdapter adapter;
    private LiveListDetailPopListAdapter listAdapter;
    private AdapterView.OnItemSelectedListener spinnerListener;

    /**
     * The Live is stored in the arguments for onCreate to read back, as in the detail page's
     * factory.
     */
    public static LiveListDetailPopFragment instance(Live live) {
        LiveListDetailPopFragment fragment = new LiveListDetailPopFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(Constant.INTENT_ARG_LIVE, live);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Live read here is what setPresentFlowerCountView counts flowers against.
        live = getArguments().getParcelable(Constant.INTENT_ARG_LIVE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_list_detail_pop;
    }

    @Override
    protected void onClickExtraBtn() {

    }

    @Override
    protected String getToolbarTitle() {
        return "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setTopUpSpinnerView must run here, before onActivityCreated starts fetchGold, because
        // the gold callback attaches spinnerListener and would otherwise attach null.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // 设置头像
        setAvatarView();
        // 设置昵称
        setNickname();
        // 设置送花的数量
        setPresentFlowerCountView();
        // 实例化spinner
        setTopUpSpinnerView();
        // 设置当前用户拥有的金币数量
        setCurrentUserGoldView();
        // 设置商品列表
        setWareListView();
        return view;
    }

    private void setWareListView() {
        listAdapter = new LiveListDetailPopListAdapter(new ArrayList<Ware>());
        listView.setAdapter(listAdapter);
        // Wares are laid out three per row, e.g. seven wares fill three rows with one in the last.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        listView.setLayoutManager(layoutManager);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // false makes the first gold fetch skip the cache; the cache is only tried after a network
        // failure.
        super.onActivityCreated(savedInstanceState);
        // 加载提示
        changeLoadingViewVisibility(true);
        // fetch gold, not from cache
        fetchGold(false);
    }

    private void setCurrentUserGoldView() {
        // The balance comes from the locally held current user; after a purchase
        // fetchUserInBackground refreshes that user before this runs again.
        int balance = User.current().getGold();
        tvCurrentUserGoldView.setText(String.format(getContext().getString(R.string
                .fragment_live_list_detail_pop_top_up_hint), balance));
    }

    private void setAvatarView() {
        String avatarUrl = User.current().getImgUrl();
        if (!TextUtils.isEmpty(avatarUrl)) {
            Picasso.with(getContext()).load(avatarUrl).placeholder(R.drawable.ic_default_image).into(ivPresentAvatar);
        } else {
            Picasso.with(getContext()).load(R.drawable.ic_default_image).into(ivPresentAvatar);
        }
    }

    private void setNickname() {
        String nickname = User.current().getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            tvName.setText(nickname);
        }
    }

    private void setPresentFlowerCountView() {
        // Flowers this user has given to this live, which instance(live) hands in.
        int presentFlowerCount = this.live.getFlowerCount(User.current());
        // The count is formatted into the resource string, e.g. 12 flowers given fills its
        // placeholder with 12.
        tvPresentedFlower.setText(String.format(getString(R.string
                .fragment_live_list_detail_pop_present_flower_count), presentFlowerCount));
    }

    private void setTopUpSpinnerView() {
        // 监听spinner的点击事件
        spinnerListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes into the spinner adapter, which fetchGold creates before this
                // listener is attached.
                Logger.t(TAG).d("click item " + position);
                // 获取点击的对象
                Ware selectedWare = (Ware) adapter.getItem(position);
                // A null item is ignored. Otherwise the loading view stays up until the order
                // fails or the user refetch ends.
                if (selectedWare != null) {
                    // 创建对应的订单
                    // 加载提示
                    changeLoadingViewVisibility(true);
                    postOrder(selectedWare);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
    }

    private void postOrder(Ware selectedWare) {
        // 充值
        Order.buyGold(selectedWare, getContext(), new Callback() {
            @Override
            public void success(Object t) {
                Logger.t(TAG).d("buy gold success");
                // 充值成功后再次获取用户的信息
                fetchUserInBackground();
            }

            @Override
            public void failure(int code, String message) {
                Logger.t(TAG).d("buy gold fail error code is " + code + "error message is " +
                        message);
                // 加载结束
                changeLoadingViewVisibility(false);
            }
        });
    }

    private void fetchUserInBackground() {
        // On success the label is updated only while the fragment still has a context. The loading
        // view is hidden on success and on failure alike.
        User.current().fetchInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                if (e == null) {
                    // 获取用户信息成功; a closed page has no view left to show it
                    if (getContext() != null) {
                        setCurrentUserGoldView();
                    }
                } else {
                    // 获取用户信息失败
                    Logger.t(TAG).e(e.getMessage() + "\nerror code is : " + e.getCode());
                }
                // 加载结束
                changeLoadingViewVisibility(false);
            }
        });
    }

    private void fetchGold(final boolean isCache) {
        // isCache picks network or cache. A network failure retries once from cache, and a cache
        // failure moves on to flowers, so gold is fetched at most twice.
        Ware.fetch(Ware.WARE_TYPE_GOLD, new Callback<List<Ware>>() {
            @Override
            public void success(List<Ware> wares) {
                Logger.t(TAG).d("fetch gold success");
                // A closed page has nothing left to fill.
                if (getContext() == null) {
                    return;
                }
                // fetch gold OK, so fetch other data
                fetchFlower(false);
                // 显示真实数据
                if (wares == null || wares.size() == 0) {
                    // With no gold packs the spinner keeps no adapter, and fetchFlower has already
                    // been started above.
                    return;
                }
                // 实例化adapter
                adapter = new LiveListDetailPopSpinnerAdapter(getContext(), R.layout.item_live_list_detail_pop_spinner_header, wares);
                // 给指定的spinner设置adapter
                spTopUp.setAdapter(adapter);
                // The initial selection is made before the listener is attached, so opening the
                // page orders nothing.
                spTopUp.setSelection(0, false);
                // 给指定的spinner设置监听事件
                spTopUp.setOnItemSelectedListener(spinnerListener);
            }

            @Override
            public void failure(int code, String message) {
                Logger.t(TAG).d("fetch gold fail");
                if (!isCache) {
                    fetchGold(true);
                } else {
                    // No packs to offer; the flowers still load and end the loading view.
                    fetchFlower(false);
                }
            }
        }, isCache);
    }

    private void fetchFlower(final boolean isCache) {
        // Flowers use the same single cache retry as gold; a success or the final failure hides
        // the loading view that onActivityCreated showed.
        Ware.fetch(Ware.WARE_TYPE_FLOWER, new Callback<List<Ware>>() {
            @Override
            public void success(List<Ware> wares) {
                Logger.t(TAG).d("fetch flower success");
                // 隐藏加载框
                changeLoadingViewVisibility(false);
                // 显示真实数据
                if (wares == null || wares.size() == 0) {
                    return;
                }

                listAdapter.addList(wares, 0);
            }

            @Override
            public void failure(int code, String message) {
                Logger.t(TAG).d("fetch flower fail");
                if (!isCache) {
                    fetchFlower(true);
                } else {
                    // 隐藏加载框
                    changeLoadingViewVisibility(false);
                }

            }
        }, isCache);
    }

    @OnClick({R.id.iv_close, R.id.tv_top_up_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            // Closing the popup ends the page through the base class's closePage.
            case R.id.iv_close:
                closePage();
                break;
        }
    }
}
