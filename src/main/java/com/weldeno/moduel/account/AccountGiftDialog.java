/*
 * Gift centre with two tabs, all gifts and my gifts; each tab has its own list, adapter, recycler
 * and no-data layout. initDialog wires both recyclers, selects the all-gifts tab and starts a
 * one-shot CountDownTimer whose finish makes the first all-gifts request. Tapping a tab shows its
 * layout, updates the selected state and fetches that tab's list again. Each fetch clears its
 * list, shows a loading indicator, parses the returned JSON array into beans, then shows either
 * the recycler or the no-data layout. Tapping an all-gifts row opens the details dialog unless the
 * gift has nothing left or has status "1".
 */
package com.weldeno.moduel.account;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldeno.base.BaseDialog;
import com.weldeno.http.IRequestListener;
import com.weldeno.moduel.account.adapter.GiftAdapter;
import com.weldeno.moduel.account.adapter.MyGiftAdapter;
import com.weldeno.moduel.account.bean.GiftBean;
import com.weldeno.moduel.account.bean.MyGiftBean;
import com.weldeno.moduel.login.IDialogAction;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AccountGiftDialog extends BaseDialog implements View.OnClickListener {

    private TextView allGiftBtn;
    private TextView myGiftBtn;
    private ImageView backImg;

    /**
     * This assignment compiles only because the base class is an IDialogAction. It is passed to
     * each details dialog as its action, which supplies that dialog's activity.
     */
    private IDialogAction iDialogAction = this;

    /**
     * The same list object is handed to the adapter at construction, refilled in place by every
     * request and passed again through setDataList after parsing.
     */
    private List<GiftBean> giftList = new ArrayList<>();
    private GiftAdapter adapter;
    private RecyclerView recyclerView;


    private MuuRecyclerView myGiftRecycerView;
    private ConstraintLayout allGiftLayout;
    private ConstraintLayout myGiftLayout;
    private ConstraintLayout allGiftNoData;
    private ConstraintLayout myGiftNoData;
    /**
     * Handled like giftList, but for the my-gifts tab, with myGiftAdapter and setMyGiftList.
     */
    private List<MyGiftBean> myGiftList = new ArrayList<>();
    private MyGiftAdapter myGiftAdapter;

    /**
     * Passed to each details dialog as its parent.
     */
    private AccountGiftDialog giftDialog = this;

    /**
     * The null check makes a later initDialog call reuse this timer; start() then runs it again.
     */
    private CountDownTimer countDownTimer;

    public AccountGiftDialog(IDialogAction action) {
        super(action.getActivity(), "ch_account_gift_dialog");
    }


    @Override
    protected void initDialog() {
        allGiftBtn = getView("all_gift_tv");
        myGiftBtn = getView("my_gift_tv");
        allGiftLayout = getView("all_gift_conlayout");
        myGiftLayout = getView("my_gift_conlayout");
        recyclerView = getView("gift_recycler_view");
        myGiftRecycerView = getView("my_gift_recycler_view");
        backImg = getView("gift_dialog_back");
        allGiftNoData = getView("allGift_nodata");
        myGiftNoData = getView("myGift_nodata");
        adapter = new GiftAdapter(giftList, activity);
        myGiftAdapter = new MyGiftAdapter(myGiftList, activity);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        myGiftRecycerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        myGiftRecycerView.setAdapter(myGiftAdapter);
        setListener();


        allGiftBtn.setOnClickListener(this);
        myGiftBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);

        allGiftBtn.setSelected(true);
        myGiftBtn.setSelected(false);


        if (countDownTimer == null) {
            // Both the duration and the interval are 100 ms. onTick does nothing, and onFinish
            // fires once about 100 ms after start, so the first all-gifts fetch runs just after
            // setup and not inside initDialog.
            countDownTimer = new CountDownTimer(100, 100) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    getAllGiftInfoRequest();
                }
            };
        }
        countDownTimer.start();
    }

    private void setListener() {
        adapter.setOnItemClick(new GiftAdapter.OnIteamClickListener() {
            @Override
            public void onItemClick(int position, List<GiftBean> allGiftBeanList) {
                // Both checks are exact string matches. Example: a gift with remaining "0" or
                // status "1" ignores the tap, while remaining "20" with status "0" opens its
                // details. A value such as "00" would still open the details.
                if (TextUtils.equals(allGiftBeanList.get(position).getSurplusQuantity(), "0") ||
                        TextUtils.equals(allGiftBeanList.get(position).getGiftStatus(), "1")) {
                    return;
                } else {
                    // The bean is taken from the adapter's list at the tapped position and passed
                    // on.
                    new AccountGiftDetailsDialog(giftDialog, iDialogAction, allGiftBeanList.get(position)).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab tap fetches again even when that tab is already selected; the hidden tab keeps
        // its last list.
        if (v == allGiftBtn) {
            allGiftLayout.setVisibility(View.VISIBLE);
            myGiftLayout.setVisibility(View.GONE);
            allGiftBtn.setSelected(true);
            myGiftBtn.setSelected(false);
            getAllGiftInfoRequest();
        } else if (v == myGiftBtn) {
            allGiftLayout.setVisibility(View.GONE);
            myGiftLayout.setVisibility(View.VISIBLE);
            allGiftBtn.setSelected(false);
            myGiftBtn.setSelected(true);
            getMyGiftInfo();
        } else if (v == backImg) {
            dismiss();
        }
    }

    /**
     * 获取全部礼包码信息
     */
    public void getAllGiftInfoRequest() {
        // The list is cleared and redrawn before the request, so while it runs the adapter shows an
        // empty list.
        if (giftList != null) {
            giftList.clear();
            adapter.notifyDataSetChanged();
        }
        // The indicator stays up until either callback stops it.
        LoadingDialog.start(activity);
        UserRequestApi.getAllGiftInfo(new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray jsonArray) {
                LoadingDialog.stop();
                // One try covers the whole loop. If a row throws JSONException, the loop stops
                // there: rows parsed before it stay in giftList, but setDataList, the redraw and
                // the visibility changes are skipped.
                try {
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GiftBean giftBean = new GiftBean();
                            // org.json getString throws JSONException when the key is missing, so
                            // every row needs all eight keys to be added.
                            giftBean.setGiftId(jsonArray.getJSONObject(i).getString("gift_id"));
                            giftBean.setGiftName(jsonArray.getJSONObject(i).getString("gift_name"));
                            giftBean.setStartTime(jsonArray.getJSONObject(i).getString("start_time"));
                            giftBean.setEndTime(jsonArray.getJSONObject(i).getString("end_time"));
                            giftBean.setGiftDescription(jsonArray.getJSONObject(i).getString("gift_description"));
                            giftBean.setGetCondition(jsonArray.getJSONObject(i).getString("get_condition"));
                            giftBean.setSurplusQuantity(jsonArray.getJSONObject(i).getString("surplus_quantity"));
                            giftBean.setGiftStatus(jsonArray.getJSONObject(i).getString("status"));

                            giftList.add(giftBean);
                        }
                        adapter.setDataList(giftList);
                        adapter.notifyDataSetChanged();

                        allGiftNoData.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        allGiftNoData.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(int errorCode, String message) {
                LoadingDialog.stop();
                // On failure the list stays cleared and the recycler and no-data views keep their
                // last visibility.
                CHToast.show(activity, message);
            }
        });
    }

    /**
     * 获取我的礼包码信息
     */
    private void getMyGiftInfo() {
        if (myGiftList != null) {
            myGiftList.clear();
            myGiftAdapter.notifyDataSetChanged();
        }
        // Like the all-gifts fetch, the indicator is stopped in both callbacks.
        LoadingDialog.start(activity);
        UserRequestApi.getMyGiftInfo(new IRequestListener<JSONArray>() {
            @Override
            public void success(JSONArray jsonArray) {
                LoadingDialog.stop();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MyGiftBean myGiftBean = new MyGiftBean();
                        // Here the try covers a single row. A row that throws keeps the fields set
                        // before the error, is still added, and the loop goes on. Example: if a
                        // row lacks "lbm", it is listed with its name, dates and description but
                        // with no code.
                        try {
                            myGiftBean.setGiftId(jsonArray.getJSONObject(i).getString("gift_id"));
                            myGiftBean.setGiftName(jsonArray.getJSONObject(i).getString("gift_name"));
                            myGiftBean.setStartTime(jsonArray.getJSONObject(i).getString("start_time"));
                            myGiftBean.setEndTime(jsonArray.getJSONObject(i).getString("end_time"));
                            myGiftBean.setGiftDescription(jsonArray.getJSONObject(i).getString("gift_description"));
                            myGiftBean.setGiftCode(jsonArray.getJSONObject(i).getString("lbm"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        myGiftList.add(myGiftBean);
                    }
                    myGiftAdapter.setMyGiftList(myGiftList);
                    myGiftAdapter.notifyDataSetChanged();

                    myGiftNoData.setVisibility(View.GONE);
                    myGiftRecycerView.setVisibility(View.VISIBLE);
                } else {
                    // A null or empty array hides the recycler and shows the no-data layout.
                    myGiftNoData.setVisibility(View.VISIBLE);
                    myGiftRecycerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void failed(int errorCode, String message) {
                LoadingDialog.stop();
                CHToast.show(activity, message);
            }
        });
    }
}
