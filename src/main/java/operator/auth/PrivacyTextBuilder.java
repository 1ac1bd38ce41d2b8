/*
 * Composes a consent sentence from a prefix, an operator name, up to three further protocol names
 * with separators, and a suffix. Each name is then marked with a clickable span that notifies a
 * listener, reports a statistic and opens CTCCPrivacyProtocolActivity with that name's URL and
 * title. setupPrivacyText is the only public method: it writes the static text fields, finds each
 * name in the sentence with chained indexOf searches, and positions the container through
 * layoutView. It then styles the TextView, sets the text and finally empties the shared builder.
 * Every call overwrites the static fields, and in this file they are read only by the call that
 * wrote them.
 */
package operator.auth;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.utils.c_2;
import com.chuanglan.shanyan_sdk.utils.e;
import com.chuanglan.shanyan_sdk.utils.f;
import com.chuanglan.shanyan_sdk.utils.m;
import com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity;

import operator.auth.sdk.ProtocolCallbacks;
import operator.auth.sdk.listener.ProtocolEventListener;
import operator.auth.sdk.listener.ProtocolStatsReporter;

/**
 * All members are static, so the class keeps no per-instance state and is used only through
 * setupPrivacyText.
 */
public class PrivacyTextBuilder {
    /**
     * Segment for the first extra name as it appears in the sentence, with its separator and any
     * book-title marks, or an empty string when the name is skipped; the span code checks its
     * length to decide whether to search for privacyName1.
     */
    private static String protocol1Text;
    /**
     * Segment for the second extra name, built and checked the same way as protocol1Text.
     */
    private static String protocol2Text;
    /**
     * Segment for the third extra name, built and checked the same way as protocol1Text.
     */
    private static String protocol3Text;
    /**
     * The composed sentence; every span offset is an index into this string, which matches the
     * builder's content because the builder starts empty and receives only this text.
     */
    private static String fullText;
    /**
     * Builder that carries the spans into the TextView; it is recreated at the start of each call
     * and emptied in the finally block.
     */
    private static SpannableStringBuilder spannableContent;

    /**
     * Scales dp by the display density and adds 0.5 before the int cast, which rounds non-negative
     * results to the nearest pixel: at density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, so 28 px. For
     * negative results the cast truncates toward zero, so -1 dp at density 3 gives -2.5, which
     * becomes -2.
     */
    private static int dpToPx(Context context, float dp) {
        return (int) (0.5F + context.getResources().getDisplayMetrics().density * dp);
    }

    // A value of -1 for the top or left offset means "not set".
    private static void layoutView(Context context, View container, float topOffset, float bottomOffset, float leftOffset, PrivacyUiConfig config) {
        // All offsets are in dp. The bottom offset is used only when the top offset is -1, so a
        // set top offset always wins.
        ViewGroup.LayoutParams viewGroupParams = container.getLayoutParams();
        // The container's current params object is changed in place before it is copied, so the
        // container must already have layout params; the wrap-content size carries into the
        // RelativeLayout params built below.
        viewGroupParams.width =  ViewGroup.LayoutParams.WRAP_CONTENT;
        viewGroupParams.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
        // Only the margins matter from this copy: top and bottom margins set here survive into
        // rlParams, while left and right are replaced later.
        ViewGroup.MarginLayoutParams viewGroupMarginParams = new ViewGroup.MarginLayoutParams(viewGroupParams);
        // All three pixel values are computed even for offsets of -1; the branches below use topPx
        // and leftPx only when their offset is set, and bottomPx only when top is unset.
        int topPx = dpToPx(context, topOffset);
        int bottomPx = dpToPx(context, bottomOffset);
        int leftPx = dpToPx(context, leftOffset);
        // The four branches cover every combination of left and top being -1, so exactly one runs.
        // The test is exact equality, so only -1 itself counts as unset and a value such as -1.5
        // is treated as a real offset.
        if (leftOffset == -1.0D && topOffset == -1.0D) {
            // Example: left and top -1 with a bottom offset of 30 dp at density 2 gives a bottom
            // margin of 60 px and no top margin.
            viewGroupMarginParams.setMargins(0, 0, 0, bottomPx);
        } else if (leftOffset != -1.0D && topOffset == -1.0D) {
            viewGroupMarginParams.setMargins(leftPx, 0, 0, bottomPx);
        } else if (leftOffset == -1.0D && topOffset != -1.0D) {
            // With top set, bottomPx is discarded and the bottom margin stays 0.
            viewGroupMarginParams.setMargins(0, topPx, 0, 0);
        } else if (leftOffset != -1.0D && topOffset != -1.0D) {
            viewGroupMarginParams.setMargins(leftPx, topPx, 0, 0);
        }
        // Building the RelativeLayout params from the margin params keeps width, height and all
        // four margins; each case below then overwrites left and right.
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(viewGroupMarginParams);
        // With neither offset set, the view is pinned to the parent's bottom and centred
        // horizontally, with fixed side margins of 40 and 60.
        if (leftOffset == -1.0D && topOffset == -1.0D) {
            // These fixed side margins go through c_2.a rather than dpToPx.
            rlParams.leftMargin = c_2.a(context, 40.0F);
            rlParams.rightMargin = c_2.a(context, 60.0F);
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (leftOffset != -1.0D && topOffset == -1.0D) {
            // A set left offset is passed to c_2.a for both sides, so the left and right margins
            // are equal; a left offset of 20 gives the same value on each side.
            rlParams.leftMargin = c_2.a(context, leftOffset);
            rlParams.rightMargin = c_2.a(context, leftOffset);
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Centring here works together with the equal side margins; a null config counts as
            // not centred.
            if (config != null && config.isPrivacyCenterHorizontal()) {
                rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                // The view is aligned to the parent's left edge when no config is given or
                // centring is off.
                rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        } else if (leftOffset == -1.0D && topOffset != -1.0D) {
            // Same fixed side margins as the case with neither offset set.
            rlParams.leftMargin = c_2.a(context, 40.0F);
            rlParams.rightMargin = c_2.a(context, 60.0F);
            // A set top offset pins the view to the parent's top instead of the bottom.
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (leftOffset != -1.0D && topOffset != -1.0D) {
            // Same left and right handling as the bottom-anchored case with a set left offset, but
            // anchored to the top.
            rlParams.leftMargin = c_2.a(context, leftOffset);
            rlParams.rightMargin = c_2.a(context, leftOffset);
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            if (config != null && config.isPrivacyCenterHorizontal()) {
                rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        }
        // A width of -1 leaves WRAP_CONTENT in place; any other value replaces the width after the
        // alignment rules are added.
        if (config != null && config.getPrivacyWidth() != -1) {
            rlParams.width = c_2.a(context, config.getPrivacyWidth());
        }
        // The new params replace the container's previous params entirely, and the alignment rules
        // take effect only when the container's parent is a RelativeLayout.
        container.setLayoutParams(rlParams);
    }

    // Builds the agreement text with one clickable span per protocol name and lays out its container.
    public static void setupPrivacyText(PrivacyUiConfig config, Context context, TextView textView, String operatorName, final String privacyName1, final String privacyName2, final String privacyName3, final String operatorUrl, final String privacyUrl1, final String privacyUrl2, final String privacyUrl3, final int linkColor, int textColor, View container, int topOffset, int bottomOffset, int leftOffset, String operatorType) {
        // privacyName1 to privacyName3 are searched for in the built text, which uses
        // getPrivacyName1 to 3, so they must match those names. The offsets are in dp.
        try {
            // The prefix and suffix frame the sentence, and the three separators join the names;
            // each is chosen once below and then only concatenated.
            String privacyPrefix;
            String mainText;
            String suffix;
            String separator1;
            String separator2;
            String separator3;
            // The built-in wording is used only when e.a holds for all five configured strings. If
            // any one of them fails e.a, all five are taken from config as they are.
            if (e.a(config.getPrivacyTextStart()) &&
                    e.a(config.getPrivacySeparator1()) &&
                    e.a(config.getPrivacySeparator2()) &&
                    e.a(config.getPrivacySeparator3()) &&
                    e.a(config.getPrivacyTextEnd())) {
                // Built-in wording in Chinese: separator1 means and, separators 2 and 3 are the
                // enumeration comma, the prefix means agree, and the suffix places the value of
                // f.e(context) inside a fixed phrase.
                separator1 = "和";
                separator2 = "、";
                separator3 = "、";
                privacyPrefix = "同意";
                suffix = "并授权" + f.e(context) + "获取本机号码";
            } else {
                separator1 = config.getPrivacySeparator1();
                separator2 = config.getPrivacySeparator2();
                separator3 = config.getPrivacySeparator3();
                privacyPrefix = config.getPrivacyTextStart();
                suffix = config.getPrivacyTextEnd();
            }
            // Four sentence shapes follow, chosen by whether names are wrapped in book-title marks
            // and whether the operator name comes first or last. In every shape, a name that fails
            // e.b contributes an empty segment, so both it and its separator disappear.
            if (!config.isPrivacyWithoutBookMark()) {
                // Operator first: each separator goes before its name. Example with prefix P,
                // operator X, names A and B, no third name, and separators s1 and s2:
                // P《X》s1《A》s2《B》 followed by the suffix.
                if (!config.isOperatorPrivacyAtLast()) {
                    if (e.b(config.getPrivacyName1())) {
                        protocol1Text = separator1 + "《" + config.getPrivacyName1() + "》";
                    } else {
                        protocol1Text = "";
                    }
                    if (e.b(config.getPrivacyName2())) {
                        protocol2Text = separator2 + "《" + config.getPrivacyName2() + "》";
                    } else {
                        protocol2Text = "";
                    }
                    if (e.b(config.getPrivacyName3())) {
                        protocol3Text = separator3 + "《" + config.getPrivacyName3() + "》";
                    } else {
                        protocol3Text = "";
                    }
                    mainText = privacyPrefix + "《" + operatorName + "》" + protocol1Text + protocol2Text + protocol3Text + suffix;
                } else {
                    // Operator last: each separator goes after its name, so the last one present
                    // sits between that name and the operator. The same example gives
                    // P《A》s1《B》s2《X》 followed by the suffix.
                    if (e.b(config.getPrivacyName1())) {
                        protocol1Text = "《" + config.getPrivacyName1() + "》" + separator1;
                    } else {
                        protocol1Text = "";
                    }
                    if (e.b(config.getPrivacyName2())) {
                        protocol2Text = "《" + config.getPrivacyName2() + "》" + separator2;
                    } else {
                        protocol2Text = "";
                    }
                    if (e.b(config.getPrivacyName3())) {
                        protocol3Text = "《" + config.getPrivacyName3() + "》" + separator3;
                    } else {
                        protocol3Text = "";
                    }
                    mainText = privacyPrefix + protocol1Text + protocol2Text + protocol3Text + "《" + operatorName + "》" + suffix;
                }
            } else {
                if (!config.isOperatorPrivacyAtLast()) {
                    // Unmarked, operator first: the same example gives P, X, s1, A, s2, B and the
                    // suffix run together with nothing between them.
                    if (e.b(config.getPrivacyName1())) {
                        protocol1Text = separator1 + config.getPrivacyName1();
                    } else {
                        protocol1Text = "";
                    }
                    if (e.b(config.getPrivacyName2())) {
                        protocol2Text = separator2 + config.getPrivacyName2();
                    } else {
                        protocol2Text = "";
                    }
                    if (e.b(config.getPrivacyName3())) {
                        protocol3Text = separator3 + config.getPrivacyName3();
                    } else {
                        protocol3Text = "";
                    }
                    mainText = privacyPrefix + operatorName + protocol1Text + protocol2Text + protocol3Text + suffix;
                } else {
                    // Unmarked, operator last: each separator trails its name, as in the marked
                    // variant.
                    if (e.b(config.getPrivacyName1())) {
                        protocol1Text = config.getPrivacyName1() + separator1;
                    } else {
                        protocol1Text = "";
                    }
                    if (e.b(config.getPrivacyName2())) {
                        protocol2Text = config.getPrivacyName2() + separator2;
                    } else {
                        protocol2Text = "";
                    }
                    if (e.b(config.getPrivacyName3())) {
                        protocol3Text = config.getPrivacyName3() + separator3;
                    } else {
                        protocol3Text = "";
                    }
                    mainText = privacyPrefix + protocol1Text + protocol2Text + protocol3Text + operatorName + suffix;
                }
            }
            // fullText is assigned before the spans are created because every position search
            // below reads it.
            fullText = mainText;
            // A fresh builder is made for each call; the builder from the previous call was
            // already emptied in that call's finally block.
            spannableContent = new SpannableStringBuilder();
            spannableContent.append(fullText);
            // The four spans differ only in the click index (0 for the operator, 1 to 3 for the
            // extra names), the reported name, the URL and the title. Their drawing code is
            // identical.
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        // The listener and the reporter are read from static fields when the span
                        // is clicked, not when the text is built, so setting them after setup
                        // still takes effect. Either one may be null and is then skipped.
                        ProtocolEventListener eventListener = ProtocolCallbacks.protocolEventListener;
                        if (eventListener != null) {
                            // Concatenating with an empty string turns a null operatorName into
                            // the four-letter string null instead of passing null to the listener.
                            eventListener.onProtocolClick(0, "" + operatorName, operatorType);
                        }
                        ProtocolStatsReporter statsReporter = ProtocolCallbacks.protocolStatsReporter;
                        if (statsReporter != null) {
                            // The report carries 1, the span's index, and the name and operator
                            // type joined by a vertical bar, for example A|T for name A and type
                            // T.
                            statsReporter.report(1, 0, operatorName + "|" + operatorType);
                        }
                        // The listener call, the report and the activity start share one try
                        // block, so an exception from the listener or the reporter skips opening
                        // the page; the catch only logs it.
                        Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
                        intent.putExtra("url", operatorUrl);
                        intent.putExtra("title", operatorName);
                        // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        m.c("ExceptionShanYanTask", "clickableSpan1 Exception_e=", e);
                    }
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    try {
                        // updateDrawState runs whenever the framework draws the span, so the
                        // underline follows the config each time; a null config means no
                        // underline.
                        if (config != null && config.isPrivacyUnderline()) {
                            textPaint.setUnderlineText(true);
                        } else {
                            textPaint.setUnderlineText(false);
                        }
                        // Every link uses linkColor, and shadows are removed so links render flat.
                        textPaint.setColor(linkColor);
                        textPaint.clearShadowLayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        ProtocolEventListener eventListener = ProtocolCallbacks.protocolEventListener;
                        if (eventListener != null) {
                            // Index 1 goes with the caller's privacyName1, not
                            // config.getPrivacyName1, as the reported name.
                            eventListener.onProtocolClick(1, "" + privacyName1, operatorType);
                        }
                        ProtocolStatsReporter statsReporter = ProtocolCallbacks.protocolStatsReporter;
                        if (statsReporter != null) {
                            statsReporter.report(1, 1, privacyName1 + "|" + operatorType);
                        }
                        String title = privacyName1;
                        // A configured title replaces the display name only when the titles array
                        // has an entry at this name's position (0, 1 or 2). The operator name
                        // always uses operatorName as its title.
                        if (config.getPrivacyTitles() != null && config.getPrivacyTitles().length > 0) {
                            title = config.getPrivacyTitles()[0];
                        }
                        Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
                        intent.putExtra("url", privacyUrl1);
                        intent.putExtra("title", title);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        m.c("ExceptionShanYanTask", "clickableSpan2 Exception_e=", e);
                    }
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    try {
                        if (config != null && config.isPrivacyUnderline()) {
                            textPaint.setUnderlineText(true);
                        } else {
                            textPaint.setUnderlineText(false);
                        }
                        textPaint.setColor(linkColor);
                        textPaint.clearShadowLayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            ClickableSpan clickableSpan3 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        ProtocolEventListener eventListener = ProtocolCallbacks.protocolEventListener;
                        if (eventListener != null) {
                            eventListener.onProtocolClick(2, "" + privacyName2, operatorType);
                        }
                        ProtocolStatsReporter statsReporter = ProtocolCallbacks.protocolStatsReporter;
                        if (statsReporter != null) {
                            statsReporter.report(1, 2, privacyName2 + "|" + operatorType);
                        }
                        String title = privacyName2;
                        // Example: with a titles array of length 2, this span uses titles[1] as
                        // its title, while the third name's span keeps privacyName3.
                        if (config.getPrivacyTitles() != null && config.getPrivacyTitles().length > 1) {
                            title = config.getPrivacyTitles()[1];
                        }
                        Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
                        intent.putExtra("url", privacyUrl2);
                        intent.putExtra("title", title);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        m.c("ExceptionShanYanTask", "clickableSpan3 Exception_e=", e);
                    }
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    try {
                        if (config != null && config.isPrivacyUnderline()) {
                            textPaint.setUnderlineText(true);
                        } else {
                            textPaint.setUnderlineText(false);
                        }
                        textPaint.setColor(linkColor);
                        textPaint.clearShadowLayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            ClickableSpan clickableSpan4 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        ProtocolEventListener eventListener = ProtocolCallbacks.protocolEventListener;
                        if (eventListener != null) {
                            eventListener.onProtocolClick(3, "" + privacyName3, operatorType);
                        }
                        ProtocolStatsReporter statsReporter = ProtocolCallbacks.protocolStatsReporter;
                        if (statsReporter != null) {
                            statsReporter.report(1, 3, privacyName3 + "|" + operatorType);
                        }
                        String title = privacyName3;
                        // Only an array with three or more entries supplies this span's title.
                        if (config.getPrivacyTitles() != null && config.getPrivacyTitles().length > 2) {
                            title = config.getPrivacyTitles()[2];
                        }
                        Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
                        intent.putExtra("url", privacyUrl3);
                        intent.putExtra("title", title);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        m.c("ExceptionShanYanTask", "clickableSpan4 Exception_e=", e);
                    }
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    try {
                        if (config != null && config.isPrivacyUnderline()) {
                            textPaint.setUnderlineText(true);
                        } else {
                            textPaint.setUnderlineText(false);
                        }
                        textPaint.setColor(linkColor);
                        textPaint.clearShadowLayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // Declared outside the branches because several of them reuse it for more than one
            // position in turn.
            int start3;
            if (!config.isPrivacyWithoutBookMark()) {
                // Spans cover the surrounding book-title marks as well.
                int start1;
                // The operator-last search order runs only when name 1 is present; when name 1 is
                // absent, the operator-first search below runs even if operator-at-last is set.
                if (config.isOperatorPrivacyAtLast() && protocol1Text != null && protocol1Text.length() != 0) {
                    // Subtracting 1 moves the start onto the opening mark, and the end adds 2 to
                    // cover both marks. Example: in P《A》 with a one-character P, A is at index 2,
                    // so the span starts at 1 and ends before 4, covering 《A》.
                    start1 = fullText.indexOf(privacyName1) - 1;
                    spannableContent.setSpan(clickableSpan2, start1, privacyName1.length() + start1 + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (protocol2Text != null && protocol2Text.length() > 0) {
                        // Each search begins past the previous name, so a later name that also
                        // occurs earlier in the sentence resolves to the occurrence after the
                        // previous span.
                        int start2 = fullText.indexOf(privacyName2, start1 + privacyName1.length()) - 1;
                        spannableContent.setSpan(clickableSpan3, start2, privacyName2.length() + start2 + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (protocol3Text != null && protocol3Text.length() > 0) {
                            start3 = fullText.indexOf(privacyName3, start2 + privacyName2.length()) - 1;
                            spannableContent.setSpan(clickableSpan4, start3, privacyName3.length() + start3 + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // start3 is reused for the operator name, which is searched for after
                            // the third name.
                            start3 = fullText.indexOf(operatorName, start3 + privacyName3.length()) - 1;
                            spannableContent.setSpan(clickableSpan1, start3, operatorName.length() + start3 + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            start3 = fullText.indexOf(operatorName, start2 + privacyName2.length()) - 1;
                            spannableContent.setSpan(clickableSpan1, start3, operatorName.length() + start3 + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        // With name 2 absent, name 3 is searched for right after name 1.
                        if (protocol3Text != null && protocol3Text.length() > 0) {
                            start3 = fullText.indexOf(privacyName3, start1 + privacyName1.length()) - 1;
                            spannableContent.setSpan(clickableSpan4, start3, privacyName3.length() + start3 + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // The operator is searched for from just past name 1; when name 3 is
                        // present, it still lies before the operator in this shape.
                        int start2 = fullText.indexOf(operatorName, start1 + privacyName1.length()) - 1;
                        spannableContent.setSpan(clickableSpan1, start2, operatorName.length() + start2 + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    // Operator first: the search starts at the beginning of fullText, so the first
                    // occurrence of operatorName is the one marked.
                    start1 = fullText.indexOf(operatorName) - 1;
                    spannableContent.setSpan(clickableSpan1, start1, operatorName.length() + start1 + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // start2 stays 0 when name 1 is absent, so the search for name 2 then begins
                    // at privacyName1.length() from the start of the text.
                    int start2 = 0;
                    start3 = 0;
                    if (protocol1Text != null && protocol1Text.length() > 0) {
                        // Example: in P《X》s1《A》 with one-character P, X and s1, start1 is 1 and
                        // the search begins at 2. A is found at 6, so start2 is 5, on its opening
                        // mark, and the span ends before 8.
                        start2 = fullText.indexOf(privacyName1, start1 + operatorName.length()) - 1;
                        spannableContent.setSpan(clickableSpan2, start2, privacyName1.length() + start2 + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (protocol2Text != null && protocol2Text.length() > 0) {
                        start3 = fullText.indexOf(privacyName2, start2 + privacyName1.length()) - 1;
                        spannableContent.setSpan(clickableSpan3, start3, privacyName2.length() + start3 + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (protocol3Text != null && protocol3Text.length() > 0) {
                        // Here start3 holds name 2's span start when name 2 is present and 0
                        // otherwise, and privacyName2.length() is added to it in both cases.
                        start3 = fullText.indexOf(privacyName3, start3 + privacyName2.length()) - 1;
                        spannableContent.setSpan(clickableSpan4, start3, privacyName3.length() + start3 + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } else {
                int start1;
                // Same search order as the marked branch, but with no -1 and +2 adjustments, since
                // no marks surround the names.
                if (config.isOperatorPrivacyAtLast() && protocol1Text != null && protocol1Text.length() != 0) {
                    // Example: in PAs1 with a one-character P, A is at index 1, so its span covers
                    // index 1 only.
                    start1 = fullText.indexOf(privacyName1);
                    spannableContent.setSpan(clickableSpan2, start1, privacyName1.length() + start1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (protocol2Text != null && protocol2Text.length() > 0) {
                        int start2 = fullText.indexOf(privacyName2, start1 + privacyName1.length());
                        spannableContent.setSpan(clickableSpan3, start2, privacyName2.length() + start2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (protocol3Text != null && protocol3Text.length() > 0) {
                            start3 = fullText.indexOf(privacyName3, start2 + privacyName2.length());
                            spannableContent.setSpan(clickableSpan4, start3, privacyName3.length() + start3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            start3 = fullText.indexOf(operatorName, start3 + privacyName3.length());
                            spannableContent.setSpan(clickableSpan1, start3, operatorName.length() + start3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            start3 = fullText.indexOf(operatorName, start2 + privacyName2.length());
                            spannableContent.setSpan(clickableSpan1, start3, operatorName.length() + start3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        if (protocol3Text != null && protocol3Text.length() > 0) {
                            start3 = fullText.indexOf(privacyName3, start1 + privacyName1.length());
                            spannableContent.setSpan(clickableSpan4, start3, privacyName3.length() + start3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        int start2 = fullText.indexOf(operatorName, start1 + privacyName1.length());
                        spannableContent.setSpan(clickableSpan1, start2, operatorName.length() + start2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    start1 = fullText.indexOf(operatorName);
                    spannableContent.setSpan(clickableSpan1, start1, operatorName.length() + start1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // As in the marked branch, 0 is the starting point for later searches when an
                    // earlier name is missing.
                    int start2 = 0;
                    start3 = 0;
                    if (protocol1Text != null && protocol1Text.length() > 0) {
                        start2 = fullText.indexOf(privacyName1, start1 + operatorName.length());
                        spannableContent.setSpan(clickableSpan2, start2, privacyName1.length() + start2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (protocol2Text != null && protocol2Text.length() > 0) {
                        start3 = fullText.indexOf(privacyName2, start2 + privacyName1.length());
                        spannableContent.setSpan(clickableSpan3, start3, privacyName2.length() + start3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (protocol3Text != null && protocol3Text.length() > 0) {
                        start3 = fullText.indexOf(privacyName3, start3 + privacyName2.length());
                        spannableContent.setSpan(clickableSpan4, start3, privacyName3.length() + start3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            // Layout runs after the spans are placed. The int offsets widen to float, so an int -1
            // still matches the -1.0 checks in layoutView.
            layoutView(context, container, topOffset, bottomOffset, leftOffset, config);
            // LinkMovementMethod is what sends touches on the text to the ClickableSpans; without
            // it the spans would not respond to clicks.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setTextColor(textColor);
            // A transparent highlight hides the background the TextView otherwise paints behind a
            // link while it is pressed.
            textView.setHighlightColor(Color.TRANSPARENT);
            // Gravity.CENTER centres the text both horizontally and vertically; left gravity
            // applies only when the config asks for it.
            if (config.isPrivacyGravityLeft()) {
                textView.setGravity(Gravity.LEFT);
            } else {
                textView.setGravity(Gravity.CENTER);
            }
            // The builder with its spans is set last, after the movement method, colour and
            // gravity.
            textView.setText(spannableContent);
        } catch (Exception e) {
            // Any exception from text building, span placement or layout ends the call here with
            // only a stack trace, and if setText had not yet run, the TextView keeps what it
            // showed before.
            e.printStackTrace();
        } finally {
            // This runs after setText and also after a caught failure, so the static builder ends
            // every call with no text and no spans. It is still null if the first call failed
            // before making it.
            if (spannableContent != null) {
                // Both calls are made so that neither the characters nor the span objects remain
                // in the shared builder.
                spannableContent.clear();
                spannableContent.clearSpans();
            }
        }
    }
}
