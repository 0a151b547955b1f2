/*
 * Checks the data-entry screen through the stages of one submission: entering a count for a
 * platform, the locked pending form, the approved view with the verified count, and the reopened
 * form after a rejection. HomeApi.review changes the entry's status on the server, and each new
 * DataEntryActivity shows that status once it has loaded. A second test empties the server's
 * platform list to see a submission without a platform refused.
 */
package cn.jaldavik.system.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.jaldavik.system.HomeTestBase;
import cn.jaldavik.system.R;
import cn.jaldavik.system.base.ApiCodes;
import cn.jaldavik.system.common.HawkKeys;
import localserver.HomeApi;
import localserver.Users;

@RunWith(RobolectricTestRunner.class)
public class DataEntryTest extends HomeTestBase {

    /**
     * setup() creates, starts and resumes the screen; the platforms and the entry's status arrive
     * afterwards, which is why tests wait on them.
     */
    private static DataEntryActivity open() {
        return Robolectric.buildActivity(DataEntryActivity.class).setup().get();
    }

    @Test
    public void entryIsSubmittedThenShownPendingApprovedAndRejected() throws Exception {
        Users.User user = logIn();
        DataEntryActivity entry = open();
        Spinner platforms = entry.findViewById(R.id.sp_pt);
        // The platform list comes from the server, and three items is its size unless a test
        // changes HomeApi.PLATFORMS.
        waitFor(() -> platforms.getAdapter() != null && platforms.getAdapter().getCount() == 3);
        platforms.setSelection(1);
        ((EditText) entry.findViewById(R.id.et_number)).setText(".");
        // A lone "." counts as no quantity and is refused at once, with no request.
        entry.findViewById(R.id.bt_data_ok).performClick();
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
        ((EditText) entry.findViewById(R.id.et_number)).setText("12");
        entry.findViewById(R.id.bt_data_ok).performClick();
        waitFor(entry::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        DataEntryActivity pending = open();
        Button button = pending.findViewById(R.id.bt_data_ok);
        // Reopening shows the submitted entry as pending, with the button disabled and the count
        // filled in.
        waitFor(() -> "审核中".equals(button.getText().toString()));
        assertFalse(button.isEnabled());
        assertEquals("12", ((EditText) pending.findViewById(R.id.et_number)).getText().toString());
        // The task list answering after the status keeps the submitted platform on the locked form.
        pending.onSuccess(fetch(ApiCodes.taskDataEntryList + "?access_token=" + HawkKeys.ACCESS_TOKEN), 15147043);
        // Index 1 was chosen at submission, and the late list answer must not reset the locked
        // spinner.
        assertEquals("快手", ((Spinner) pending.findViewById(R.id.sp_pt)).getSelectedItem());

        // Approves with a verified count of 10, which the next screen's note shows.
        HomeApi.review(user, 10, "核实通过");
        DataEntryActivity approved = open();
        TextView note = approved.findViewById(R.id.tv1);
        waitFor(() -> "最终核实数量10".equals(note.getText().toString()));
        assertEquals("审核通过", ((Button) approved.findViewById(R.id.bt_data_ok)).getText().toString());

        // A null count marks the entry as rejected with the given reason.
        HomeApi.review(user, null, "数据不符");
        DataEntryActivity rejected = open();
        TextView reason = rejected.findViewById(R.id.tv1);
        waitFor(() -> "数据不符".equals(reason.getText().toString()));
        assertEquals("提交", ((Button) rejected.findViewById(R.id.bt_data_ok)).getText().toString());
        // A rejected entry unlocks the form for a new submission.
        assertTrue(rejected.findViewById(R.id.sp_pt).isEnabled());
    }

    @Test
    public void emptyPlatformListLeavesAnEmptyChoiceAndTheServerRefuses() {
        logIn();
        // The server's platform list is static, so a copy is kept and restored in finally even if
        // an assertion fails.
        List<String> saved = new ArrayList<>(HomeApi.PLATFORMS);
        HomeApi.PLATFORMS.clear();
        try {
            DataEntryActivity entry = open();
            Spinner platforms = entry.findViewById(R.id.sp_pt);
            waitFor(() -> platforms.getAdapter() != null && platforms.getAdapter().getCount() == 0);
            ((EditText) entry.findViewById(R.id.et_number)).setText("5");
            entry.findViewById(R.id.bt_data_ok).performClick();
            // The screen lets the empty choice through and the server refuses it, hence waitFor,
            // and the screen stays open.
            waitFor(() -> "请选择平台来源".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(entry.isFinishing());
        } finally {
            HomeApi.PLATFORMS.addAll(saved);
        }
    }
}
