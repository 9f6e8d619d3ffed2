/*
 * Presents the points shop: a horizontal strip of goods categories above a grid of goods, where
 * picking a category reloads the grid and tapping a good opens a web page. initFragment chooses
 * the grid's column count from the session orientation, registers this fragment as listener on
 * both adapters, then requests the categories. When they arrive, the first category is marked
 * selected and its goods are fetched through getGoodsTypeList. onTypeClick moves the selection
 * with modifyTypeData and fetches goods for the new category the same way. typeList and goodsList
 * stay null until their first response and are reused after that.
 */
package com.weldeno.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.base.MuuConsts;
import com.weldeno.bean.GoodsType;
import com.weldeno.http.HttpConsts;
import com.weldeno.http.IRequestListener;
import com.weldeno.listener.OnGoodsTypeListener;
import com.weldeno.listener.OnPointMallItemListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.account.adapter.GoodsTypeAdapter;
import com.weldeno.moduel.account.adapter.PointMallAdapter;
import com.weldeno.moduel.account.bean.PointMallBean;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.CryptionUtil;
import com.weldeno.utils.LanguageUtils;
import com.weldeno.utils.MetaDataUtil;
import com.weldeno.utils.SpUtil;
import com.weldeno.utils.WebviewUtils;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商城页面
 */
public class PointMallFragment extends Fragment implements OnPointMallItemListener, OnGoodsTypeListener {

    /**
     * Static, so the dialog stored by the latest newInstance call is shared by every instance of
     * this fragment.
     */
    private static CustomerPorSdkDialog porSdkDialog;
    private static CustomerSdkDialog sdkDialog;
    private RecyclerView typeRecyclerView;
    private RecyclerView recyclerView;
    private List<GoodsType> typeList;
    private List<PointMallBean> goodsList;
    private GoodsTypeAdapter typeAdapter;
    private PointMallAdapter adapter;
    private Activity mActivity;


    /**
     * Only a CustomerPorSdkDialog or a CustomerSdkDialog is stored, each in its own static field;
     * any other type, or null, leaves both fields as they were.
     */
    public static PointMallFragment newInstance(DialogFragment dialog) {

        if (dialog instanceof CustomerPorSdkDialog) {
            porSdkDialog = (CustomerPorSdkDialog) dialog;
        } else if (dialog instanceof CustomerSdkDialog) {
            sdkDialog = (CustomerSdkDialog) dialog;
        }

        return new PointMallFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A portrait session inflates the portrait layout; every other orientation value uses the
        // landscape layout.
        int orientation = SdkSession.getInstance().getOrientation();
        View view = inflater.inflate(orientation == Configuration.ORIENTATION_PORTRAIT
                ? R.layout.muu_fragment_point_mall_por : R.layout.muu_fragment_point_mall, container, false);
        initFragment(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }


    private void initFragment(View view) {
        recyclerView = view.findViewById(R.id.recyclerview_point_mall);
        typeRecyclerView = view.findViewById(R.id.point_mall_type_recyclerview);

        // Both lists are still null here; each adapter gets its data later through setNewData.
        adapter = new PointMallAdapter(mActivity, goodsList);
        typeAdapter = new GoodsTypeAdapter(mActivity, typeList);
        adapter.setOnPointMallItemListener(this);
        typeAdapter.setTypeItemListener(this);

        // Landscape gives three columns; any other orientation, portrait included, gives two.
        if (SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        }
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        typeRecyclerView.setAdapter(typeAdapter);

        LoadingDialog.start(mActivity);
        // The loading dialog started above is closed in both success and failed.
        UserRequestApi.getMallType(new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray jsonArray) {
                LoadingDialog.stop();
                // The list is cleared and reused on later responses rather than replaced.
                if (typeList != null) {
                    typeList.clear();
                } else {
                    typeList = new ArrayList<>();
                }
                try {
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // getInt throws if "type" is missing or not numeric. Entries parsed
                            // before the failure stay in typeList, but setNewData is then skipped,
                            // so the strip is not refreshed.
                            int typeId = object.getInt("type");
                            String type = object.getString("name");
                            // Only index 0 is created selected, and its goods are requested with
                            // position 0 while the loop is still running. This works because entry
                            // 0 has just been added when getGoodsTypeList reads typeList.get(0).
                            if (i == 0) {
                                typeList.add(new GoodsType(typeId, type, true));
                                getGoodsTypeList(i);
                            } else {
                                typeList.add(new GoodsType(typeId, type, false));
                            }
                        }
                        typeAdapter.setNewData(typeList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(int code, String message) {
                LoadingDialog.stop();
                CHToast.show(mActivity, message);
            }
        });
    }

    /**
     * Builds an auto-login URL for the shop page. The base is the stored payment URL plus "/" only
     * when HOST_RECHARGE_ONLINE is true and the Service_Type meta key equals "1"; in every other
     * case it is HOST_RECHARGE. The user id goes through CryptionUtil.encodeMd5 and the token
     * through CryptionUtil.enBase64 before they are appended. Language and country come from the
     * system's preferred locale, upper-cased. mallBean and position are not read, so every item
     * opens the same page.
     */
    @Override
    public void OnItemCliskListener(PointMallBean mallBean, int position) {
        String url;
        if (HttpConsts.HOST_RECHARGE_ONLINE) {
            String serviceType = MetaDataUtil.getKey(mActivity, "Service_Type");
            if (TextUtils.equals("1", serviceType)) {
                url = SpUtil.getString(mActivity, MuuConsts.SP_PAYMENT_URL, "") + "/";
            } else {
                url = HttpConsts.HOST_RECHARGE;
            }
        } else {
            url = HttpConsts.HOST_RECHARGE;
        }
        String requestURl = url
                + "login/autoLogin?game_id=" + SdkSession.getInstance().getAppId()
                + "&userid=" + CryptionUtil.encodeMd5(SdkSession.getInstance().getCurrentUserId())
                + "&token=" + CryptionUtil.enBase64(SdkSession.getInstance().getToken())
                + "&language=" + LanguageUtils.getSystemPreferredLanguage().getLanguage().toUpperCase()
                + "&country=" + LanguageUtils.getSystemPreferredLanguage().getCountry().toUpperCase()
                + "&redirect_type=go_point_shop";
        WebviewUtils.isOpenByBrowser(getActivity(), true, requestURl);
    }

    /**
     * The selection highlight is updated even when typeList is empty; goods are fetched only when
     * at least one category exists.
     */
    @Override
    public void onTypeClick(int position) {
        if (typeAdapter != null) {
            typeAdapter.setNewData(modifyTypeData(position));
            if (typeList != null && typeList.size() > 0) {
                getGoodsTypeList(position);
            }
        }
    }

    /**
     * 根据分类获取商品列表
     */
    private void getGoodsTypeList(int position) {

        // Starts the dialog, then empties both goodsList and the adapter so the grid is blank
        // while the request runs. On the first call goodsList is created instead.
        LoadingDialog.start(mActivity);
        if (goodsList != null) {
            goodsList.clear();
            adapter.clearData();
        } else {
            goodsList = new ArrayList<>();
        }
        // position must be a valid index into typeList, which holds only after the category
        // response has filled it.
        UserRequestApi.getGoodsTypeList(typeList.get(position).getTypeId(), new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray jsonArray) {

                LoadingDialog.stop();
                // A null or empty response leaves the grid empty; this page has no empty-state
                // view.
                if (jsonArray != null) {
                    try {
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                String id = object.getString("id");//商品id
                                String img = object.getString("img");//商品图片
                                String name = object.getString("name");//商品名称
                                String content = object.getString("content");//商品简介
                                String point = object.getString("point");//积分
                                String virtual = object.getString("is_virtual"); //是否虚拟商品

                                //商品数量相关
                                String used = object.getString("used");//已兑
                                String total = object.getString("total");//总量
                                String amount = object.getString("amount");//库存

                                //限定条件
                                int limit = Integer.parseInt(object.getString("limit"));//商品总限额
                                int goodsUserLimit = Integer.parseInt(object.getString("user_limit"));//个人商品兑换限额
                                int singleLimit = Integer.parseInt(object.getString("single_limit"));//单次兑换限额
                                int dailyLimit = Integer.parseInt(object.getString("daily_limit"));//每天兑换限额

                                int payType = Integer.parseInt(object.getString("pay_type"));

                                // point, is_virtual, used and total are converted to int here,
                                // while amount is passed on as a string.
                                goodsList.add(new PointMallBean(id, img, name, content, Integer.parseInt(point)
                                        , Integer.parseInt(virtual), Integer.parseInt(used), Integer.parseInt(total),
                                        limit, goodsUserLimit, singleLimit, dailyLimit, payType,amount));
                            }
                            adapter.setNewData(goodsList);
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failed(int code, String message) {
                LoadingDialog.stop();
                CHToast.show(mActivity, message);
            }
        });

    }

    /**
     * 重新设置类型列表数据
     */
    private List<GoodsType> modifyTypeData(int position) {

        // Sets the bottom marker on the entry at position and clears it on all others. For
        // example, position 2 in a four-entry list leaves entries 0, 1 and 3 false and entry 2
        // true. An out-of-range position clears every entry, and the same list instance is
        // returned, which is null if categories never loaded.
        if (typeList != null && typeList.size() > 0) {
            for (int j = 0; j < typeList.size(); j++) {
                if (j == position) {
                    typeList.get(j).setShowBottom(true);
                } else {
                    typeList.get(j).setShowBottom(false);
                }
            }
        }

        return typeList;

    }
}
