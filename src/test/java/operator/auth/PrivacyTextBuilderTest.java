/*
 * Robolectric tests of PrivacyTextBuilder.setupPrivacyText: the agreement sentence it writes into
 * a TextView, which parts become clickable links, where it places the TextView's container inside
 * a RelativeLayout, and what tapping a link starts and reports. setUp builds a live activity
 * holding a RelativeLayout, a FrameLayout and the TextView, and points the static
 * ProtocolCallbacks hooks at one events list, which tearDown clears. Each test builds the text
 * through setup(), then reads the links with linked() or taps one found by spanAt().
 */
package operator.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import operator.auth.sdk.ProtocolCallbacks;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTextBuilderTest {
    /**
     * Operator terms name passed to the builder; the tests expect it as the operator link's text
     * and as that page's title.
     */
    private static final String OPERATOR = "中国移动认证服务条款";
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;
    private TextView textView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout screen = new RelativeLayout(activity);
        container = new FrameLayout(activity);
        textView = new TextView(activity);
        container.addView(textView);
        // Adding container to a RelativeLayout gives it RelativeLayout.LayoutParams, the type the
        // position checks cast to.
        screen.addView(container);
        activity.setContentView(screen);
        // Both hooks append to the same list, so the order of a tap's click and report can be
        // checked; tearDown nulls them so no later test writes into this list.
        ProtocolCallbacks.protocolEventListener = (index, name, operator) -> events.add("click " + index + " " + name);
        ProtocolCallbacks.protocolStatsReporter = (type, index, detail) -> events.add("report " + index + " " + detail);
    }

    @After
    public void tearDown() {
        ProtocolCallbacks.protocolEventListener = null;
        ProtocolCallbacks.protocolStatsReporter = null;
    }

    private void setup(PrivacyUiConfig config, String name1, String name2, int top) {
        PrivacyTextBuilder.setupPrivacyText(config, activity, textView, OPERATOR, name1, name2, null,
                "https://op", "https://one", "https://two", "https://three", 0xff0000ff, 0xff333333,
                container, top, 0, -1, "CMCC");
    }

    private List<String> linked() {
        Spanned text = (Spanned) textView.getText();
        List<String> linked = new ArrayList<>();
        // Collects the text under each link; the tests expect the links in reading order.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            linked.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        return linked;
    }

    private ClickableSpan spanAt(String part) {
        Spanned text = (Spanned) textView.getText();
        // Takes the first place the part occurs and the link covering its first character; a part
        // that is found but not linked leaves the array empty, so the lookup throws instead of
        // failing an assertion.
        int at = text.toString().indexOf(part);
        return text.getSpans(at, at + 1, ClickableSpan.class)[0];
    }

    @Test
    public void defaultWordingLinksTheOperatorAndPinsToTheBottom() {
        // Null names and a default config leave only the operator link; top -1 gives
        // ALIGN_PARENT_BOTTOM and no margins.
        setup(new PrivacyUiConfig(), null, null, -1);

        assertEquals("同意《" + OPERATOR + "》并授权paysdk获取本机号码", textView.getText().toString());
        assertEquals(List.of("《" + OPERATOR + "》"), linked());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(0, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(0, params.topMargin);
        assertEquals(0, params.bottomMargin);
    }

    @Test
    public void configuredWordingWithOperatorLastLinksEachName() {
        PrivacyUiConfig config = new PrivacyUiConfig();
        config.setPrivacyTextStart("阅读");
        config.setPrivacySeparator1("、");
        config.setPrivacySeparator2("及");
        // With the operator last, separator1 sits between the two names and separator2 before the
        // operator; separator3 is empty, so only 。 follows the operator.
        config.setPrivacySeparator3("");
        config.setPrivacyTextEnd("。");
        config.setPrivacyName1("用户协议");
        config.setPrivacyName2("隐私政策");
        config.setOperatorPrivacyAtLast(true);
        // One title for two names: the first name's page gets 协议标题 and the second falls back to
        // its own name, as the tap test checks.
        config.setPrivacyTitles(new String[]{"协议标题"});
        setup(config, "用户协议", "隐私政策", 20);

        assertEquals("阅读《用户协议》、《隐私政策》及《" + OPERATOR + "》。", textView.getText().toString());
        assertEquals(List.of("《用户协议》", "《隐私政策》", "《" + OPERATOR + "》"), linked());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(0, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // The top margin is 20 dp rounded half up: at density 2.0, (int) (0.5 + 40) gives 40; at
        // 1.5, 30.5 becomes 30.
        assertEquals((int) (0.5F + activity.getResources().getDisplayMetrics().density * 20), params.topMargin);

        // Running the builder again on the same TextView replaces its text; without book marks the
        // links cover the bare names.
        config.setPrivacyWithoutBookMark(true);
        setup(config, "用户协议", "隐私政策", 20);
        assertEquals(List.of("用户协议", "隐私政策", OPERATOR), linked());
    }

    @Test
    public void tapOpensTheProtocolPageAndTellsListeners() {
        PrivacyUiConfig config = new PrivacyUiConfig();
        config.setPrivacyName1("用户协议");
        config.setPrivacyName2("隐私政策");
        config.setPrivacyTitles(new String[]{"协议标题"});
        setup(config, "用户协议", "隐私政策", -1);

        spanAt("用户协议").onClick(textView);
        // getNextStartedActivity removes the intent it returns, so it is read after each tap to
        // pair every tap with its own page.
        Intent first = shadowOf(activity).getNextStartedActivity();
        spanAt("隐私政策").onClick(textView);
        Intent second = shadowOf(activity).getNextStartedActivity();
        spanAt(OPERATOR).onClick(textView);
        Intent operator = shadowOf(activity).getNextStartedActivity();

        assertEquals(CTCCPrivacyProtocolActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("https://one", first.getStringExtra("url"));
        assertEquals("协议标题", first.getStringExtra("title"));
        assertEquals("https://two", second.getStringExtra("url"));
        assertEquals("隐私政策", second.getStringExtra("title"));
        assertEquals("https://op", operator.getStringExtra("url"));
        assertEquals(OPERATOR, operator.getStringExtra("title"));
        // Each tap calls the event listener first, then the stats reporter with the name and the
        // operator type joined by |; the first name has index 1, the second 2 and the operator 0.
        assertEquals(List.of("click 1 用户协议", "report 1 用户协议|CMCC", "click 2 隐私政策", "report 2 隐私政策|CMCC",
                "click 0 " + OPERATOR, "report 0 " + OPERATOR + "|CMCC"), events);
    }
}
