/*
 * Shows customer-service contact details fetched from the server and lets the user open the
 * returned link in a browser, copy the service email to the clipboard, or go back. onCreateView
 * inflates a portrait or landscape layout, and initFragment binds the views and at once calls
 * customerRequest, whose success callback fills facebookUrl and the email text view. The host
 * dialog is held in one of two static fields by type, and the back button calls replaceFragment(0)
 * on whichever one is set. The class also has email helpers that build ACTION_SENDTO or
 * ACTION_SEND intents, and a method that lists mail apps through PackageManager.
 */
package com.weldeno.ui.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.weldeno.http.IRequestListener;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.account.UserRequestApi;
import com.weldeno.moduel.web.WebActivity;
import com.weldeno.ui.widget.CHToast;
import com.weldeno.ui.widget.CustomerPorSdkDialog;
import com.weldeno.ui.widget.CustomerSdkDialog;
import com.weldeno.ui.widget.LoadingDialog;
import com.weldeno.utils.ViewUtil;
import com.rallero.api.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 客服中心
public class CustomerServiceFragment extends Fragment implements View.OnClickListener {

    private static CustomerSdkDialog sdkDialog;
    private static CustomerPorSdkDialog porSdkDialog;
    private LinearLayout customerFaceBookTv;
    private TextView customerEmailTv;
    private Activity mActivity;
    /**
     * Stays null until customerRequest succeeds, so a tap before then passes null to
     * WebActivity.openByBrowser.
     */
    private String facebookUrl;
    private LinearLayout backBtn;
    private Button copyBtn;

    /**
     * Sets one static dialog reference and clears the other. A dialog of neither type leaves both
     * unchanged.
     */
    public static CustomerServiceFragment newInstance(DialogFragment dialog) {
        if (dialog instanceof CustomerPorSdkDialog) {
            porSdkDialog = (CustomerPorSdkDialog) dialog;
            sdkDialog = null;
        } else if (dialog instanceof CustomerSdkDialog) {
            sdkDialog = (CustomerSdkDialog) dialog;
            porSdkDialog = null;
        }

        return new CustomerServiceFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Saved for the copy toast, which uses mActivity rather than getActivity().
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(SdkSession.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT ? R.layout.muu_fragment_customer_service_por : R.layout.muu_fragment_customer_service, container, false);
        initFragment(view);
        return view;
    }

    private void initFragment(View view) {
        customerEmailTv = view.findViewById(R.id.customer_email);
        customerFaceBookTv = view.findViewById(R.id.customer_facebook_constrain_layout);
        backBtn = view.findViewById(R.id.customer_server_linear_layout_back);
        copyBtn = view.findViewById(R.id.copy_cs_email);

        customerFaceBookTv.setOnClickListener(this);
        copyBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        customerRequest();
    }

    @Override
    public void onClick(View v) {
        if (v == customerFaceBookTv) {
            if (!ViewUtil.isFastClick()) {
                // 打开facebook
                WebActivity.openByBrowser(getActivity(), facebookUrl);
            }
        } else if (v == backBtn) {
            if (!ViewUtil.isFastClick()) {
                if (sdkDialog != null) {
                    sdkDialog.replaceFragment(0);
                }
                if (porSdkDialog != null) {
                    porSdkDialog.replaceFragment(0);
                }
            }
        } else if (v == copyBtn) {
            //点击复制 复制邮箱
            if (!ViewUtil.isFastClick()) {
                // The clipboard service comes from SdkSession's application context, not from the
                // hosting activity.
                ClipboardManager cmb = (ClipboardManager) SdkSession.getInstance().getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever the email view shows at that moment, so before the request
                // returns this is the layout's initial text.
                ClipData clipData = ClipData.newPlainText("Label", customerEmailTv.getText().toString());
                cmb.setPrimaryClip(clipData);
                CHToast.show(mActivity, ViewUtil.getString(mActivity, "string_copy_cs_email_4"));
            }
        }
    }

    public void sendEmail(Context context, String subject, String content, String email) {
        // A mailto: URI with ACTION_SENDTO means the chooser lists only apps that handle mailto
        // links. The address goes both into the URI and into EXTRA_EMAIL.
        Uri uri = Uri.parse("mailto:" + email);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        context.startActivity(Intent.createChooser(intent, "选择邮箱"));

    }

    public void sendEmail2(Context context, String subject, String content, String email) {
        // ACTION_SEND with text/plain matches any app that accepts plain text, not only mail apps,
        // so this chooser can be broader than the one in sendEmail.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");  // 设置内容类型为纯文本
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        context.startActivity(Intent.createChooser(intent, "选择邮箱"));
    }

    /**
     * Finds the apps that handle mailto: and keeps one launch intent per package. It shows a
     * chooser with the first package as the target and the others as EXTRA_INITIAL_INTENTS, and
     * shows a no-mail-client toast when nothing matches.
     */
    private void openEmail() {
        Intent intent = null;
        Uri uri = Uri.parse("mailto:");
        PackageManager manager = getActivity().getPackageManager();
        List<ResolveInfo> intent1 = manager.queryIntentActivities(new Intent(Intent.ACTION_SENDTO, uri), 0);
        List<String> appName = new ArrayList<>();
        List<Intent> arrayList = new ArrayList<>();
        for (ResolveInfo info : intent1) {
            String packageName = info.activityInfo.packageName;
            // Several activities in one package can match, so appName removes duplicates by
            // package name.
            if (!appName.contains(packageName)) {
                appName.add(packageName);
                arrayList.add(getActivity().getPackageManager().getLaunchIntentForPackage(packageName));
            }
        }

        if (!arrayList.isEmpty()) {
            // remove(0) makes the first intent the chooser target and leaves the rest as extra
            // options. For example, three packages give one target plus two initial intents.
            intent = Intent.createChooser(arrayList.remove(0), "选择邮箱");
            if (intent != null) {
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayList.toArray(new Parcelable[0]));
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "没有找到可用的邮件客户端", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "没有找到可用的邮件客户端", Toast.LENGTH_SHORT).show();
        }
    }

    private void customerRequest() {
        LoadingDialog.start(getActivity());
        // Reads the map keys facebook_url and service_email; a missing key leaves facebookUrl or
        // the email text null.
        UserRequestApi.getServiceInfo(new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> data) {
                LoadingDialog.stop();
                facebookUrl = data.get("facebook_url");
                String email = data.get("service_email");
                customerEmailTv.setText(email);
            }

            @Override
            public void failed(int errCode, String msg) {
                LoadingDialog.stop();
                CHToast.show(getActivity(), msg);
            }
        });
    }


}
