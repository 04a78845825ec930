/*
 * Drives PaperLoader against the test backend from a MainActivity host and checks where each load
 * ends up. The outcomes covered are the question page with a new or restored paper, the report
 * page for a finished paper, and prompts asking to import the last record. The tests also cover
 * upgrade and sign-agreement prompts that open their pages, toasts for other server errors and
 * network failure, and a login popup for an expired session. Helpers pump the main looper until a
 * page is started or a prompt shows, then read the started intent's extras.
 */
package app.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.prisavan.App;
import com.prisavan.ServerTestBase;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectServicesActivity;
import com.prisavan.activities.SignAnAgreementActivity;
import com.prisavan.bean.TestPaperNew;
import com.prisavan.loginandregister.ChooseLoginModeActivity;
import com.prisavan.question.QuestionAct;
import com.prisavan.question.ReportActNew;
import com.tfking_bankrecruit.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaperLoaderTest extends ServerTestBase {
    private MainActivity activity;

    @Before
    public void openScreen() {
        // Each test hosts the loader in a MainActivity started with offlineTag, which gives it a
        // context for dialogs and for starting pages.
        activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("offlineTag", true)).setup().get();
    }

    private Intent awaitStarted(Class<?> screen) {
        // peek leaves the intent queued so that nextStarted can take it; taking it inside the wait
        // would consume it before it is checked.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = nextStarted(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the prompt, checks its message and presses one of its buttons. */
    private AlertDialog answerPrompt(String message, int button) {
        // The dialog must be showing, not just created, so that its buttons exist for the click.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage());
        dialog.getButton(button).performClick();
        return dialog;
    }

    private static String paperId(Intent question) {
        return ((TestPaperNew) question.getSerializableExtra("testpaper")).getPaperId();
    }

    @Test
    public void noLastPaperLoadsNewPaperIntoQuestionPage() {
        // This uses the six-argument form: learnType 1, type title, course 501, kpId kp7 and unit
        // u9. With no last paper for u9, a new three-question paper is loaded.
        new PaperLoader(activity, 1, "章节练习", "501", "kp7", "u9").loadLastPaper("u9");
        Intent question = awaitStarted(QuestionAct.class);
        TestPaperNew paper = (TestPaperNew) question.getSerializableExtra("testpaper");
        assertEquals(3, paper.getQuestions().size());
        // The loaded paper is also stored as App's current testPaper.
        assertEquals(paper.getPaperId(), App.getInstance().testPaper.getPaperId());
        assertEquals("1", question.getStringExtra("learnType"));
        assertEquals("章节练习", question.getStringExtra("typetitle"));
        assertEquals("u9", question.getStringExtra("unitid"));
        assertEquals("501", question.getStringExtra("courseid"));
        assertEquals("kp7", question.getStringExtra("kpId"));
        // learnType travels as the string "1", and the analysis mode defaults to "0". The
        // challenge and study-type extras are absent unless set, as the challenge test below
        // shows.
        assertEquals("0", question.getStringExtra("isAnalysisMode"));
        assertFalse(question.hasExtra("zqId") || question.hasExtra("studytype"));
        // A load through loadLastPaper leaves the host open, unlike requestNewPaper(true).
        assertFalse(activity.isFinishing());
    }

    @Test
    public void finishedLastPaperOpensReport() {
        // Course 502's last paper S1 is finished, so the report opens for it, with the unit taken
        // from loadLastPaper's argument.
        new PaperLoader(activity, 1, "行测", "502").loadLastPaper("u1");
        Intent report = awaitStarted(ReportActNew.class);
        assertEquals("S1", report.getStringExtra("reportPaperId"));
        assertEquals("502", report.getStringExtra("courseid"));
        assertEquals("u1", report.getStringExtra("unitid"));
    }

    @Test
    public void unfinishedLastPaperAsksWhetherToImportIt() {
        PaperLoader loader = new PaperLoader(activity, 1, "章节练习", "501").setUnitId("u2");
        // A new paper for unit u2 is created first, so the following loadLastPaper finds an
        // unfinished record to offer.
        loader.loadNewPaper();
        String first = paperId(awaitStarted(QuestionAct.class));
        loader.loadLastPaper("u2");
        // Accepting the prompt reopens that same paper, and the prompt's title reads as empty
        // text.
        AlertDialog dialog = answerPrompt("是否导入最近一次的学习记录？", AlertDialog.BUTTON_POSITIVE);
        assertEquals("", String.valueOf(shadowOf(dialog).getTitle()));
        assertEquals(first, paperId(awaitStarted(QuestionAct.class)));
        loader.loadLastPaper("u2");
        // Declining loads a fresh paper, so its id differs from the first.
        answerPrompt("是否导入最近一次的学习记录？", AlertDialog.BUTTON_NEGATIVE);
        assertNotEquals(first, paperId(awaitStarted(QuestionAct.class)));
    }

    @Test
    public void analysisModeTwoAsksEvenForFinishedPaperAndLoadsTheRecord() {
        // Analysis mode "2" prompts even though S1 is finished. Accepting opens S1 in the question
        // page instead of the report, and the mode is passed along.
        new PaperLoader(activity, 1, "行测", "502").setAnalysisMode("2").loadLastPaper("u1");
        answerPrompt("是否导入最近一次的学习记录？", AlertDialog.BUTTON_POSITIVE);
        Intent question = awaitStarted(QuestionAct.class);
        assertEquals("S1", paperId(question));
        assertEquals("2", question.getStringExtra("isAnalysisMode"));
    }

    @Test
    public void upgradeAndSignErrorsPromptAndOpenTheirPages() {
        new PaperLoader(activity, 1, "英语", "504").loadLastPaper("u1");
        // Course 504 needs a bank upgrade, so the prompt carries a title. Accepting opens service
        // selection with the course id under courseId and upcoursetag 1.
        AlertDialog upgrade = answerPrompt("当前题库需升级后才能继续学习", AlertDialog.BUTTON_POSITIVE);
        assertEquals("升级题库", String.valueOf(shadowOf(upgrade).getTitle()));
        Intent services = awaitStarted(SelectServicesActivity.class);
        assertEquals("504", services.getStringExtra("courseId"));
        assertEquals(1, services.getIntExtra("upcoursetag", 0));

        // Course 503 lacks a signed agreement, and accepting opens the signing page with the
        // course id under courseid.
        new PaperLoader(activity, 1, "英语", "503").loadLastPaper("u1");
        answerPrompt("您还未签署相关协议，\n请签署后再来学习。", AlertDialog.BUTTON_POSITIVE);
        assertEquals("503", awaitStarted(SignAnAgreementActivity.class).getStringExtra("courseid"));
    }

    @Test
    public void otherErrorsAndNetworkFailureShowToasts() {
        // Signing in with session expired makes the server reject the request, which loadLastPaper
        // reports with a toast.
        signIn("1001", "expired");
        new PaperLoader(activity, 1, "章节练习", "501").loadLastPaper("u1");
        await(() -> toasts().contains("登录已失效，请重新登录"));
        // Only serverUrl is moved, to a port where the test backend is not listening, so the
        // request fails and the network_error string is shown.
        App.serverUrl = "http://localhost:1";
        new PaperLoader(activity, 1, "章节练习", "501").loadLastPaper("u1");
        await(() -> toasts().contains(activity.getString(R.string.network_error)));
    }

    @Test
    public void newPaperCarriesChallengeExtrasAndStudyTypeAndCanFinishThePage() {
        // This uses the seven-argument form: learnType 13, study type, type title, course 501, an
        // empty kpId and unit u3.
        PaperLoader loader = new PaperLoader(activity, 13, "专项", "题型练习", "501", "", "u3");
        // Of the six challenge values, the first, second and last are checked below as zqtimer,
        // zqtitle and zqId.
        loader.setZqInfo("600", "第一关", "3", "1", "2", "zq1");
        // Passing true also makes the loader finish the host activity.
        loader.requestNewPaper(true);
        Intent question = awaitStarted(QuestionAct.class);
        assertEquals("zq1", question.getStringExtra("zqId"));
        assertEquals("600", question.getStringExtra("zqtimer"));
        assertEquals("第一关", question.getStringExtra("zqtitle"));
        assertEquals("专项", question.getStringExtra("studytype"));
        assertEquals("题型练习", question.getStringExtra("typetitle"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void expiredSessionShowsLoginPopupThatSignsInOrCloses() {
        signIn("1001", "expired");
        // With an expired session, loadNewPaper shows a plain Dialog rather than an AlertDialog.
        // Its popw_btn opens the login-mode page and closes the popup.
        new PaperLoader(activity, 1, "章节练习", "501").loadNewPaper();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.popw_btn).performClick();
        awaitStarted(ChooseLoginModeActivity.class);
        assertFalse(popup.isShowing());

        new PaperLoader(activity, 1, "章节练习", "501").loadRecordPaper("P1");
        // Waiting for a latest dialog that differs from the first popup picks out the one
        // loadRecordPaper shows; its close_iv finishes the host.
        await(() -> ShadowDialog.getLatestDialog() != popup);
        ShadowDialog.getLatestDialog().findViewById(R.id.close_iv).performClick();
        assertTrue(activity.isFinishing());
    }
}
