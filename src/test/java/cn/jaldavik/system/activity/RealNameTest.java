/*
 * Drives the two-step real-name verification screens and the review result screen under
 * Robolectric. The first three tests run against the local server that MineTestBase provides
 * through newUser, login, call and verify. Step one is checked only through its toasts and the
 * intent it starts. Step two is seeded on the server beforehand so that its asynchronous fetch
 * lands in either the free-check state or the paid state. The review screen needs no login and is
 * fed only from intent extras.
 */
package cn.jaldavik.system.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jaldavik.system.MineTestBase;
import cn.jaldavik.system.R;
import localserver.Users;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest extends MineTestBase {

    /**
     * Reads a view's text as a String; an id that names a view outside the TextView family makes
     * the cast throw.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void stepOneChecksNameAndIdThenOpensStepTwo() {
        login(newUser(null));
        RealName1Activity step1 = Robolectric.buildActivity(RealName1Activity.class).setup().get();
        EditText name = step1.findViewById(R.id.et_name);
        EditText id = step1.findViewById(R.id.et_number);
        // With both fields empty the empty check must fire before any format check, so the latest
        // toast is that message and nothing is started.
        step1.findViewById(R.id.bt_push).performClick();
        assertEquals("姓名或身份证不能为空", ShadowToast.getTextOfLatestToast());
        // A well-formed 18-digit number paired with an ASCII name isolates the name rule, so only
        // the name can be rejected here.
        name.setText("Tom");
        id.setText("110101199003071234");
        step1.findViewById(R.id.bt_push).performClick();
        assertEquals("请输入正确的姓名", ShadowToast.getTextOfLatestToast());
        // A name with a middle dot has to pass the name rule, and the 17-digit number then
        // isolates the number check.
        name.setText("阿依·买买提");
        id.setText("11010119900307123");
        step1.findViewById(R.id.bt_push).performClick();
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        // 17 digits followed by a lowercase x must be accepted, so the number check treats a
        // trailing x as the 18th character.
        id.setText("11010119900307123x");
        step1.findViewById(R.id.bt_push).performClick();
        assertEquals(RealName2Activity.class.getName(), nextStarted(step1).getComponent().getClassName());
    }

    @Test
    public void stepTwoRunsTheFaceCheckAndShowsTheReview() throws Exception {
        Users.User user = newUser(null);
        String token = login(user);
        // Uploading the name and number straight to the server puts the user at step two without
        // the step-one screen; this name is what the success screen later receives as realName.
        call("/api/user/uploadUserRealInfo", "access_token", token, "realName", "王五", "idCardNo", "110101199003071234");
        RealName2Activity step2 = Robolectric.buildActivity(RealName2Activity.class).setup().get();
        // The remaining-free-check text arrives after an asynchronous fetch, so the test polls
        // instead of reading it right after setup.
        waitFor(() -> "可免费人脸识别1次".equals(text(step2, R.id.tv2)));
        step2.findViewById(R.id.bt_push).performClick();
        Intent result = nextStarted(step2);
        assertEquals(RealNameOkActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("认证成功", result.getStringExtra("statusName"));
        assertEquals("王五", result.getStringExtra("realName"));
        // Step two finishes itself after starting the review screen, and the server record now
        // holds status 1.
        assertTrue(step2.isFinishing());
        assertEquals(Integer.valueOf(1), user.realNameAuthStatus);
    }

    @Test
    public void afterTheFreeCheckAFeeIsAskedAndStaysUnpaid() throws Exception {
        Users.User user = newUser(null);
        String token = login(user);
        // One completed verification uses up the free check, so the next step-two fetch returns
        // the fee state instead.
        verify(token, "赵六", "1001");
        RealName2Activity step2 = Robolectric.buildActivity(RealName2Activity.class).setup().get();
        waitFor(() -> "人脸识别需支付1.00元".equals(text(step2, R.id.tv2)));
        assertEquals("去支付", text(step2, R.id.bt_push));
        // The pay click never completes a payment in this setup; the status text turns to the
        // unpaid message and the server status stays 0.
        step2.findViewById(R.id.bt_push).performClick();
        waitFor(() -> "支付未完成".equals(text(step2, R.id.tv2)));
        assertEquals(Integer.valueOf(0), user.realNameAuthStatus);
    }

    @Test
    public void reviewResultIsShownFromTheExtras() {
        Intent intent = new Intent().putExtra("realName", "王五").putExtra("idCardNo", "110101199003071234")
                .putExtra("submitTime", "2024-01-02 10:00:00").putExtra("reviewTime", "2024-01-02 10:05:00")
                .putExtra("statusName", "认证成功");
        // All five shown values come from the extras built above.
        RealNameOkActivity ok = Robolectric.buildActivity(RealNameOkActivity.class, intent).setup().get();
        assertEquals("认证成功", text(ok, R.id.tv_title));
        assertEquals("王五", text(ok, R.id.tv_name));
        assertEquals("110101199003071234", text(ok, R.id.id_number));
        assertEquals("2024-01-02 10:00:00", text(ok, R.id.tv_push_time));
        assertEquals("2024-01-02 10:05:00", text(ok, R.id.tv_ok_time));
        // The back arrow only finishes the screen.
        ok.findViewById(R.id.iv_back).performClick();
        assertTrue(ok.isFinishing());
    }
}
