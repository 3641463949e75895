/*
 * Tests family management from the parent's phone: binding a second account, the members list and
 * each member's page, portraits, aunt mode, admin transfer and the watch's phonebook. The second
 * account is created and signed in through the request API in otherSignsIn, and its token and id
 * are kept in fields so later checks can ask the server from its side. withOtherMember then signs
 * the parent in, has the other account ask to bind and agrees in the dialog, and must run in that
 * order. UI steps use static helpers that lay a page out on a tall screen and click by shown text.
 * Each server effect is checked by requests made as the other account or by the notices queued for
 * it.
 */
package com.dornezo.kidsoclock;

import static com.dornezo.kidsoclock.ImTest.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.dornezo.kidsoclock.bean.RequestResultBean;
import com.dornezo.kidsoclock.ui.activity.MainActivity;
import com.dornezo.kidsoclock.ui.fragment.BindMemberEditFragment;
import com.dornezo.kidsoclock.ui.fragment.BindMemberFragment;
import com.dornezo.kidsoclock.ui.fragment.ContactsAddFragment;
import com.dornezo.kidsoclock.ui.fragment.DeviceAddressBookFragment;
import com.dornezo.kidsoclock.ui.fragment.DragAddressBookFragment;
import com.dornezo.kidsoclock.ui.fragment.MoreFragment;
import com.dornezo.kidsoclock.ui.fragment.SelectNameFragment;
import com.dornezo.kidsoclock.utils.CWRequestUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class FamilyTest extends AppTest {

    /** Clicks the innermost clickable view that shows the text; fails when none does. */
    static void click(View root, String text) {
        // A miss throws an AssertionError listing every text the tree shows; a hit is followed by
        // idling so the work the click posted has run.
        if (!clicked(root, text)) throw new AssertionError("nothing shows " + text + " in " + texts(root));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean clicked(View view, String text) {
        // Depth-first as in ChatTest.clicked: invisible subtrees are skipped, children are tried
        // before their parent, and a view whose performClick returns false is passed over.
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clicked(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return view.isClickable() && texts(view).contains(text) && view.performClick();
    }

    static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails when the latest dialog is missing or already dismissed, instead of clicking inside
        // a closed one.
        assertTrue("no dialog shown", d != null && d.isShowing());
        return d.getWindow().getDecorView();
    }

    static View laidOut(Fragment page) {
        View v = page.getView();
        // 20000 pixels tall, so even a long members list or phonebook is laid out in full before
        // its texts are read.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 20000);
        return v;
    }

    /** Opens the More row with the title, as the user does; returns the page it opens. */
    static Fragment openMore(MainActivity main, int title) {
        // Clicks the title in each attached MoreFragment; with none attached nothing is clicked
        // and the current page is returned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoreFragment) click(laidOut(f), main.getString(title));
        }
        return page(main);
    }

    /** Waits until the page shows the text. */
    static void shows(Fragment page, String text) {
        // Lays the page out again on every poll because rows added after a server reply are bound
        // only during layout; a page without a view keeps the wait going.
        waitFor(text, () -> page.getView() != null && texts(laidOut(page)).contains(text));
    }

    /**
     * Set by otherSignsIn and used to make requests as the second account.
     */
    private String otherToken;
    private long otherId;

    /** A second account signs in on its own phone (before the parent, whose keys the app keeps). */
    void otherSignsIn() {
        server.addAccount("other", "pw");
        // The result bean is a map parsed from JSON, so u_id arrives as a Number and is read
        // through longValue.
        RequestResultBean login = reply(h -> CWRequestUtils.getInstance().login(null, "other", "pw", h));
        java.util.Map<?, ?> user = (java.util.Map<?, ?>) login.getResultBean();
        otherToken = (String) user.get("token");
        otherId = ((Number) user.get("u_id")).longValue();
    }

    /** The second account asks to bind the parent's watch; the server answers 5 (sent to the admin). */
    void otherAsksToBind() {
        // Checking the code here stops later steps from waiting on a dialog for a request that
        // never reached the admin.
        assertEquals(5, reply(h -> CWRequestUtils.getInstance().bindDevice(null, otherToken, otherId, "A1B2C3", h)).getCode());
    }

    /** The parent's app at its start shows the bind request dialog. */
    View bindRequestDialog(MainActivity main) {
        // 1.5 s of looper time let the app's own reading of messages at start run, which is what
        // brings up the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return shownBy(main, main.getString(R.string.manager_bind_content, "other"));
    }

    /** The dialog the activity shows with the text (Robolectric keeps finished activities, the launcher's first one too, alive). */
    static View shownBy(Activity activity, String text) {
        // A one-slot array lets the lambda record the match; every poll rescans all shown dialogs
        // and keeps the last open one that is owned by the activity and shows the text.
        View[] shown = new View[1];
        waitFor(text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && ownedBy(d, activity) && texts(d.getWindow().getDecorView()).contains(text)) shown[0] = d.getWindow().getDecorView();
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** The parent signed in with a watch that has the second account as a member. */
    MainActivity withOtherMember() {
        // The second account signs in before the parent, then asks to bind; the parent agrees in
        // the dialog, and the success toast shows the server took the answer.
        otherSignsIn();
        MainActivity main = signedInWithWatch(22);
        otherAsksToBind();
        click(bindRequestDialog(main), main.getString(R.string.confirm));
        waitFor("the agree reply", () -> main.getString(R.string.manager_agree_success_prompt).equals(ShadowToast.getTextOfLatestToast()));
        return main;
    }

    static boolean hasNotice(List<String> notices, int type) {
        // The type must be followed by a comma, so type 5 does not match a notice of type 53; a
        // notice whose type is its last field is not found.
        for (String n : notices) if (n.contains("\"type\":" + type + ",")) return true;
        return false;
    }

    @Test
    public void membersListShowsTheWatchsMembers() {
        MainActivity main = withOtherMember();
        Fragment members = openMore(main, R.string.more_bind_member);
        assertTrue(members instanceof BindMemberFragment);
        // The other member appears once the list has loaded; the parent and the admin label are in
        // the same list.
        shows(members, "other");
        assertTrue(texts(members.getView()).contains("parent"));
        assertTrue(texts(members.getView()).contains(main.getString(R.string.member_admin)));
    }

    @Test
    public void bindRequestDialogAgreeReachesServer() {
        MainActivity main = withOtherMember();
        // Agreeing queues notice 53 for the other account, and its own device list then includes
        // the watch.
        assertTrue(hasNotice(server.takeNotices(otherId), 53));
        // The second phone now has the watch.
        assertTrue(reply(h -> CWRequestUtils.getInstance().requestDeviceList(null, otherId, otherToken, 1, h)).getDeviceList().toString().contains(IMEI));
    }

    @Test
    public void pendingRequestRefusedFromMembersPageReachesServer() {
        otherSignsIn();
        MainActivity main = signedInWithWatch(22);
        otherAsksToBind();
        // Deferring the request leaves it pending in the members list, where it is then refused.
        click(bindRequestDialog(main), main.getString(R.string.next_handle));
        Fragment members = openMore(main, R.string.more_bind_member);
        shows(members, main.getString(R.string.member_pending));
        click(laidOut(members), "other");
        click(dialog(), main.getString(R.string.refuse));
        waitFor("the refusal", () -> main.getString(R.string.manager_refuse_success_prompt).equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the pending label is gone, notice 56 reaches the other account, and
        // its members request for the watch is answered with code 2.
        assertFalse(texts(laidOut(members)).contains(main.getString(R.string.member_pending)));
        assertTrue(hasNotice(server.takeNotices(otherId), 56));
        assertEquals(2, reply(h -> CWRequestUtils.getInstance().requestDeviceMembers(null, otherToken, IMEI, 0, h)).getCode());
    }

    /** Opens the member's page from the members list. */
    static Fragment member(MainActivity main, String name) {
        Fragment members = openMore(main, R.string.more_bind_member);
        shows(members, name);
        click(laidOut(members), name);
        // The failure message lists the attached fragments, to show which page opened instead.
        assertTrue(String.valueOf(main.getSupportFragmentManager().getFragments()), page(main) instanceof BindMemberEditFragment);
        return page(main);
    }

    static void back(MainActivity main) {
        main.onBackPressed();
        // Idles so the page underneath is back before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void memberRenamedShowsOnReturnAndOnServer() {
        MainActivity main = withOtherMember();
        Fragment edit = member(main, "other");
        // The name row opens an input dialog; its text is set directly before confirming.
        edit.getView().findViewById(R.id.clName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText().setText("Grandpa");
        click(dialog(), main.getString(R.string.confirm));
        waitFor("the update reply", () -> main.getString(R.string.update_success_prompt).equals(ShadowToast.getTextOfLatestToast()));
        back(main);
        // The list shows the new name after the return, and the server's members list as seen by
        // the other account has it too.
        assertTrue(texts(laidOut(page(main))).contains("Grandpa"));
        assertTrue(reply(h -> CWRequestUtils.getInstance().requestDeviceMembers(null, otherToken, IMEI, 0, h)).getUserList().toString().contains("Grandpa"));
    }

    /** The member page picks a picture of one colour from the album; returns the object's URL once saved. */
    String pickPortrait(MainActivity main, Fragment edit, java.awt.Color colour) throws Exception {
        // Writes a 64 by 64 PNG of one colour to a temp file, which is handed back as the album's
        // pick.
        File picture = File.createTempFile("portrait", ".png");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, 64, 64);
        javax.imageio.ImageIO.write(image, "png", picture);
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Clears earlier toasts so the success toast of a previous save cannot end the wait below.
        ShadowToast.reset();
        // The object is named by the second of its upload: a person picks no two within one second.
        long next = System.currentTimeMillis() / 1000 + 1;
        // Waits for the next whole wall-clock second, for example from 12.7 s to 13.0 s, so two
        // picks in one test get different object names.
        waitFor("the next second", () -> System.currentTimeMillis() / 1000 >= next);
        // Delivers the album's result straight to the page with request code 1005 and the picked
        // media under extra_result_media.
        edit.onActivityResult(1005, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", picked));
        waitFor("the portrait saved", () -> main.getString(R.string.update_success_prompt).equals(ShadowToast.getTextOfLatestToast()));
        String members = reply(h -> CWRequestUtils.getInstance().requestDeviceMembers(null, otherToken, IMEI, 0, h)).getUserList().toString();
        // Takes the first url= after name=other up to the next comma or brace: from "name=other,
        // url=abc, ..." it gives abc.
        String name = members.substring(members.indexOf("url=", members.indexOf("name=other")) + 4).split("[,}]")[0];
        // The object's URL is the avatar bucket's URL, the other account's id and that name with
        // .png.
        return CWRequestUtils.getBucketUrl("avatar-bucket") + otherId + "/" + name + ".png";
    }

    /** The member page's portrait shows the picture of the colour (read back from the object store). */
    static void showsPortrait(Fragment edit, java.awt.Color colour) {
        waitFor("the portrait shown", () -> {
            android.graphics.drawable.Drawable shown = ((android.widget.ImageView) edit.getView().findViewById(R.id.ivPortrait)).getDrawable();
            if (!(shown instanceof android.graphics.drawable.BitmapDrawable)) return false;
            android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) shown).getBitmap();
            // Compares the centre pixel with the colour as packed ARGB; AWT's getRGB carries full
            // alpha, which an opaque bitmap pixel also has.
            return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) == colour.getRGB();
        });
    }

    static int status(String url) throws Exception {
        // The HTTP status of a GET on the URL: the tests expect 200 while the object exists and
        // 404 once it is deleted.
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    /**
     * Native graphics decode the uploaded PNG into real pixels, which showsPortrait reads.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void portraitPickedIsUploadedAndShown() throws Exception {
        MainActivity main = withOtherMember();
        Fragment edit = member(main, "other");
        String first = pickPortrait(main, edit, java.awt.Color.RED);
        assertEquals(200, status(first));
        showsPortrait(edit, java.awt.Color.RED);
        back(main);
        // Reopening the member page must load the saved portrait again, not just keep the one
        // shown right after the pick.
        edit = member(main, "other");
        showsPortrait(edit, java.awt.Color.RED);
        // A new portrait replaces the old one in the store.
        String second = pickPortrait(main, edit, java.awt.Color.BLUE);
        showsPortrait(edit, java.awt.Color.BLUE);
        // The deletion is awaited because it may come after the save; a failing request is
        // rethrown unchecked so the lambda can throw it.
        waitFor("the old portrait deleted", () -> {
            try {
                return status(first) == 404;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals(200, status(second));
    }

    /** A watch of the NEWOSS kind keeps the portraits in its own bucket, shown through the app's object download. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void portraitCutOffInDownloadShowsTheDefaultThenLoadsOnReturn() throws Exception {
        server.watchPowerOn(IMEI, "A1B2C3", 22, "Kid");
        server.watchSets(IMEI, "dv", "NEWOSS");
        MainActivity main = withOtherMember();
        Fragment edit = member(main, "other");
        pickPortrait(main, edit, java.awt.Color.RED);
        showsPortrait(edit, java.awt.Color.RED);
        // The next download is cut off after 100, so the blue portrait fails to load and the page
        // shows the default drawable, compared pixel by pixel with sameAs.
        server.dropNextDownloadAfter(100);
        pickPortrait(main, edit, java.awt.Color.BLUE);
        android.graphics.Bitmap standard = ((android.graphics.drawable.BitmapDrawable) main.getDrawable(R.mipmap.ic_name_type_tenth)).getBitmap();
        waitFor("the default portrait", () -> {
            android.graphics.drawable.Drawable shown = ((android.widget.ImageView) edit.getView().findViewById(R.id.ivPortrait)).getDrawable();
            return shown instanceof android.graphics.drawable.BitmapDrawable && ((android.graphics.drawable.BitmapDrawable) shown).getBitmap().sameAs(standard);
        });
        back(main);
        // Returning and reopening the member page loads the blue portrait in full.
        showsPortrait(member(main, "other"), java.awt.Color.BLUE);
    }

    @Test
    public void memberUnboundLeavesTheListOnReturn() {
        MainActivity main = withOtherMember();
        Fragment edit = member(main, "other");
        click(laidOut(edit), main.getString(R.string.unbind));
        click(dialog(), main.getString(R.string.confirm));
        waitFor("the member page closing", () -> page(main) instanceof BindMemberFragment);
        // The unbind toast is formatted with an empty name; the member leaves the list and notice
        // 57 reaches the other account.
        assertEquals(main.getString(R.string.msg_unbind, ""), ShadowToast.getTextOfLatestToast());
        assertFalse(texts(laidOut(page(main))).contains("other"));
        assertTrue(hasNotice(server.takeNotices(otherId), 57));
    }

    @Test
    public void auntModeReachesServerAndHidesTransfer() {
        MainActivity main = withOtherMember();
        Fragment edit = member(main, "other");
        click(laidOut(edit), main.getString(R.string.manager_usermode));
        click(dialog(), main.getString(R.string.confirm));
        waitFor("the member page closing", () -> page(main) instanceof BindMemberFragment);
        // The server's member data shows aunt_mode as 1.0, the number as read back from JSON; a
        // reopened page then hides the transfer button for that member.
        assertTrue(reply(h -> CWRequestUtils.getInstance().requestDeviceMembers(null, otherToken, IMEI, 0, h)).getUserList().toString().contains("aunt_mode=1.0"));
        edit = member(main, "other");
        assertEquals(View.GONE, edit.getView().findViewById(R.id.transferBtn).getVisibility());
    }

    @Test
    public void adminTransferReachesServer() {
        MainActivity main = withOtherMember();
        Fragment edit = member(main, "other");
        click(laidOut(edit), main.getString(R.string.manager_transfer_prompt));
        click(dialog(), main.getString(R.string.confirm));
        waitFor("the transfer reply", () -> main.getString(R.string.manager_transfer_success_prompt).equals(ShadowToast.getTextOfLatestToast()));
        // The transfer queues notice 58 for the new admin.
        assertTrue(hasNotice(server.takeNotices(otherId), 58));
        // No longer the admin: the member's page offers no admin buttons.
        assertEquals(View.GONE, edit.getView().findViewById(R.id.transferBtn).getVisibility());
        assertEquals(View.GONE, edit.getView().findViewById(R.id.unBindBtn).getVisibility());
    }

    @Test
    public void contactAddedComesBackFromServerInPhonebook() {
        MainActivity main = signedInWithWatch(22);
        Fragment book = openMore(main, R.string.more_address_book);
        assertTrue(book instanceof DeviceAddressBookFragment);
        // Adding goes from the add page to the name picker and back with the chosen relation, then
        // through a phone dialog and save; the same add fragment object is clicked again after the
        // picker closes.
        click(laidOut(book), main.getString(R.string.add));
        Fragment add = page(main);
        assertTrue(add instanceof ContactsAddFragment);
        click(laidOut(add), main.getString(R.string.contact_name));
        Fragment names = page(main);
        assertTrue(names instanceof SelectNameFragment);
        String relation = main.getString(R.string.name_type_first);
        click(laidOut(names), relation);
        assertTrue(page(main) instanceof ContactsAddFragment);
        click(laidOut(add), main.getString(R.string.contact_phone));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText().setText("13800000001");
        click(dialog(), main.getString(R.string.confirm));
        click(laidOut(add), main.getString(R.string.save));
        waitFor("the phonebook page", () -> page(main) instanceof DeviceAddressBookFragment);
        back(main);
        // A reopened phonebook is read from the server and must show both the number and the
        // relation.
        shows(openMore(main, R.string.more_address_book), "13800000001");
        assertTrue(texts(laidOut(page(main))).contains(relation));
    }

    @Test
    public void reorderSavedComesBackFromServerInPhonebook() {
        MainActivity main = signedInWithWatch(22);
        // Two phonebook entries, Mum then Dad, with fields separated by | and entries by #.
        server.watchSets(IMEI, "phonebook", "Mum|111|1|1#Dad|222|2|2");
        Fragment book = openMore(main, R.string.more_address_book);
        shows(book, "Dad");
        click(laidOut(book), main.getString(R.string.address_book_sort));
        Fragment sort = page(main);
        assertTrue(sort instanceof DragAddressBookFragment);
        RecyclerView list = laidOut(sort).findViewById(R.id.recyclerview);
        BaseItemDraggableAdapter<?, ?> adapter = (BaseItemDraggableAdapter<?, ?>) list.getAdapter();
        // Drags the holder at position 1 onto position 2 through the adapter's drag callbacks, as
        // a drag gesture would.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(1), second = list.findViewHolderForAdapterPosition(2);
        adapter.onItemDragStart(first);
        adapter.onItemDragMoving(first, second);
        adapter.onItemDragEnd(first);
        click(laidOut(sort), main.getString(R.string.save));
        waitFor("the phonebook page", () -> page(main) instanceof DeviceAddressBookFragment);
        back(main);
        Fragment again = openMore(main, R.string.more_address_book);
        shows(again, "Dad");
        List<String> shown = texts(laidOut(again));
        // After saving and reopening, Dad is listed above Mum.
        assertTrue(shown.indexOf("Dad") < shown.indexOf("Mum"));
    }

    static boolean ownedBy(Dialog d, Activity activity) {
        android.content.Context c = d.getContext();
        while (c instanceof android.content.ContextWrapper && c != activity) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c == activity;
    }

    @Test
    public void bindRequestShowsInTheRunningApp() {
        otherSignsIn();
        MainActivity main = signedInWithWatch(22);
        otherAsksToBind();
        // The clock stands still: the start's own reading of the app messages (after 1.5 s) does not run.
        ChatTest.deliverNotices(this);
        // The dialog must appear from the delivered notice alone.
        shownBy(main, main.getString(R.string.manager_bind_content, "other"));
    }

    @Test
    public void emptyPhonebookPromptOpensContactAdd() {
        MainActivity main = signedInWithWatch(22);
        // The watch tells its members that its phonebook changed: the app reads it, finds it empty.
        server.watchNotifies(IMEI, 69, 0, "");
        ChatTest.deliverNotices(this);
        // Confirming the empty-phonebook prompt opens the add-contact page.
        click(shownBy(main, main.getString(R.string.bind_success_contacts_prompt)), main.getString(R.string.confirm));
        assertTrue(page(main) instanceof ContactsAddFragment);
    }
}
