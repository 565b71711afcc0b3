/*
 * Tests the number-request form. Each test launches the app, opens RequestActivity, fills its url
 * and remark fields and presses the right-hand button, then reads the result from the latest
 * dialog. The success test waits for the thank-you message, then checks that the form is cleared
 * and what JSON body `api` recorded. The other test checks the empty-url prompt and that a refused
 * request leaves both fields as typed.
 */
package pritera.info.tollfreediary;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RequestActivityTest extends AppTest {
    RequestActivity form;
    EditText url, remark;

    @Before
    public void start() throws Exception {
        launch();
        form = open(RequestActivity.class, new Intent(app(), RequestActivity.class));
        url = form.findViewById(R.id.txtUrl);
        remark = form.findViewById(R.id.txtRemark);
    }

    static String shownMessage() {
        Dialog box = ShadowDialog.getLatestDialog();
        // Returns "" when no dialog has been shown yet, or when the latest one has no alert title,
        // so the idleUntil conditions read false instead of throwing.
        if (box == null || box.findViewById(R.id.txtTitleAlert) == null) return "";
        return ((TextView) box.findViewById(R.id.txtTitleAlert)).getText() + ": " + ((TextView) box.findViewById(R.id.txtMessage)).getText();
    }

    @Test
    public void aRequestReachesTheServerClearsTheFormAndThanks() throws Exception {
        // The url is padded with spaces, but the link recorded at the end has none, so the form
        // trims it before sending.
        url.setText(" https://www.example.com/new-bank ");
        remark.setText("Missing helpline");
        form.findViewById(R.id.btnRight).performClick();
        idleUntil(() -> shownMessage().startsWith("Thank you"));
        assertEquals("Thank you: Your request made successfully.", shownMessage());
        assertEquals(Arrays.asList("", ""), Arrays.asList(url.getText().toString(), remark.getText().toString()));
        // The last recorded request is the one this click made. The expected string fixes the key
        // order as link, remark, deviceId.
        String sent = api.requests.get(api.requests.size() - 1).toString();
        assertEquals("{\"link\":\"https://www.example.com/new-bank\",\"remark\":\"Missing helpline\",\"deviceId\":\""
                + MainApplication.settings.getString("DeviceId", "") + "\"}", sent);
    }

    @Test
    public void anEmptyUrlAsksForOneAndARefusedRequestKeepsTheForm() throws Exception {
        url.setText("  ");
        form.findViewById(R.id.btnRight).performClick();
        assertEquals("Oops !: Please enter url of number detail.", shownMessage());

        url.setText("kept");
        remark.setText("also kept");
        // Runs the form's task directly with an empty first argument, which gets past the
        // empty-url check the button makes. The request goes out and comes back refused, and the
        // fields must stay as typed.
        form.new RequestApiCall().execute("", "sent without a url");
        idleUntil(() -> shownMessage().contains("Something"));
        assertEquals("Oops !: Something went wrong please try again.", shownMessage());
        assertEquals(Arrays.asList("kept", "also kept"), Arrays.asList(url.getText().toString(), remark.getText().toString()));
    }
}
