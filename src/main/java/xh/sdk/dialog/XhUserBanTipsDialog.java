/*
 * Shows a ban notice with the caller's message and two buttons: one only closes the dialog, and
 * the other closes it and opens an XhLoginDialog. A support line appears only when the cached game
 * info has a non-empty support URL. In that line, a localized substring of a localized sentence
 * becomes a link that opens the URL through an Intent when some activity can handle it. A custom
 * movement method stops certain drags from firing that link.
 */
package xh.sdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import xh.sdk.R;
import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.base.tool.LanguageHelper;
import xh.sdk.common.base.XhLogger;
import xh.sdk.constanst.XhString;
import xh.sdk.tool.XhDataCacheHelper;

public class XhUserBanTipsDialog extends XhBaseDialog {
  public XhUserBanTipsDialog(Activity activity, String message) {
    super(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
    
    translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}),XhString.decrypt(new byte[]{}, new byte[]{}));
    // The message is set as given rather than passed through translation like the other labels.
    setTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}),message);
    translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}),XhString.decrypt(new byte[]{}, new byte[]{})).setOnClickListener(v -> dismiss());
    translateTextFromIdName(XhString.decrypt(new byte[]{}, new byte[]{}),XhString.decrypt(new byte[]{}, new byte[]{})).setOnClickListener(v -> {
    dismiss();
    new XhLoginDialog(activity);
    });
    TextView kefuTv = (TextView) findViewByIdName(XhString.decrypt(new byte[]{}, new byte[]{}));
    String gmUrl=XhDataCacheHelper.getInstance().getXhGameInfo().getKefuUrl();
    // A null or empty URL hides the support line completely, so no link without a target is ever
    // shown.
    if (TextUtils.isEmpty(gmUrl)){
      kefuTv.setVisibility(View.GONE);
    } else {
      String str=LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{}));
      String st1=LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{}));
      // A transparent highlight stops a coloured flash from appearing over the link while it is
      // pressed.
      kefuTv.setHighlightColor(Color.TRANSPARENT);
      SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder(str);
      // If the link word is not in the sentence, the sentence is still shown, but nothing in it is
      // clickable.
      if (str.contains(st1)) {
        int start=str.indexOf(st1);
        // For example, a link word of length 7 found at index 8 gives a span from 8 to 15;
        // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge out of the link.
        int end=start + st1.length();
        spannableStringBuilder.setSpan(new ClickableSpan() {
          
          
          @Override
          public void onClick(View view) {
            Intent intent=new Intent(XhString.decrypt(new byte[]{}, new byte[]{}));
            intent.setData(Uri.parse(gmUrl));
            // Checking resolveActivity first avoids an ActivityNotFoundException when no app
            // handles the URL; in that case the URL is logged instead.
            if (intent.resolveActivity(activity.getPackageManager())!=null) {
              activity.startActivity(intent);
            } else {
              XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{})+gmUrl);
            }
          }
          
          @Override
          public void updateDrawState(TextPaint ds) {
            ds.setColor(getContext().getResources().getColor(R.color.xh_text_blue));
            ds.setFakeBoldText(true);
            ds.setUnderlineText(true);
          }
        },start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
  
      // A release that moved too far from the press is swallowed instead of clicking the link
      kefuTv.setMovementMethod(new LinkMovementMethod() {
        int lastX;
        int lastY;
        // Threshold in pixels, compared with the raw touch coordinates.
        final  int offset=50;
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
          final int act=event.getAction();
          final int ectx=(int)event.getX();
          final int ecty=(int)event.getY();
          switch(act){
            case MotionEvent.ACTION_DOWN:
              // The press position is kept in fields so the following ACTION_UP can be measured
              // against it.
              lastX=ectx;
              lastY=ecty;
              break;
            case MotionEvent.ACTION_UP:
                // Worked case: a press at x=200 released at x=140 gives 60, which is at least 50,
                // so the event is consumed and the link does not fire; a release at x=260 gives
                // -60 and passes through.
                if (lastX-ectx>=offset || lastY-ecty>=offset){
            return true;
                }
              // A release that is not consumed reaches super, where LinkMovementMethod calls the
              // span's onClick.
              default:
                break;
          }
          return super.onTouchEvent(widget, buffer, event);
        }
      });
      // Setting the builder itself as the text keeps the ClickableSpan attached, so the movement
      // method can dispatch taps to it.
      kefuTv.setText(spannableStringBuilder);
    }
  }
}
