/*
 * Robolectric tests of the main screen against the test backend. Activities are built from intents
 * that carry an exam from the test data, no exam, or the offline flag. Helpers read the fragment
 * in main_content_fl after advancing the main looper, the course title, and the tab bar's
 * RecyclerView children, with a star marking the selected tab. The tests cover how tabs and pages
 * follow the exam's template and how the subject and exam pages hand a choice back. They also
 * cover tab requests by new intent, the class check on resume, red dots, the popup ad, back
 * handling, the notification prompt, the first-start binding and some public calls.
 */
package com.prisavan.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prisavan.App;
import com.prisavan.ServerTestBase;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.fragments.ClassFragment;
import com.prisavan.fragments.FeaturedCourseFragment;
import com.prisavan.fragments.FreeCollarFragment;
import com.prisavan.fragments.HomeFragment;
import com.prisavan.fragments.LiveFragment;
import com.prisavan.fragments.MyClassFragment;
import com.prisavan.fragments.MyFragment;
import com.prisavan.fragments.MyQuestionsFragment;
import com.prisavan.fragments.PublicClassFragment;
import com.prisavan.fragments.bktk_module.HomeFragmentTwo;
import com.prisavan.fragments.bktk_module.MyBKTKFragment;
import com.prisavan.fragments.bktk_module.QuestionBankFragment;
import com.prisavan.fragments.module.FeaturedCourseOneFragment;
import com.prisavan.fragments.module.MineFragment;
import com.prisavan.fragments.module.ModuleHomeFragment1;
import com.prisavan.fragments.module2.FindFragment;
import com.prisavan.fragments.module2.MTowMineFragment;
import com.prisavan.fragments.module2.StudyFragment;
import com.prisavan.view.MyScrollView;
import com.tfking_bankrecruit.R;

import dialog.AdDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerTestBase {
    /**
     * The extra holds the exam at that index of the test data, under homeSelectCourse.
     */
    private static Intent withExam(int index) {
        return new Intent().putExtra("homeSelectCourse", exam(index));
    }

    private static MainActivity start(Intent intent) {
        // setup runs the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static Class<?> shown(MainActivity activity) {
        // Advancing the main looper clock by 100 ms lets delayed fragment transactions run before
        // the container is read; an empty container throws here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_content_fl).getClass();
    }

    private static String courseShown(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.home_course_tv)).getText().toString();
    }

    private static List<View> tabs(MainActivity activity) {
        RecyclerView recycler = activity.findViewById(R.id.mainbar_rv);
        List<View> tabs = new ArrayList<>();
        // Only the tab views the RecyclerView currently holds are returned, so an empty list means
        // the bar is not filled yet.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            tabs.add(recycler.getChildAt(i));
        }
        return tabs;
    }

    private static String titles(MainActivity activity) {
        List<String> titles = new ArrayList<>();
        for (View tab : tabs(activity)) {
            // A selected tab gets a star, so "[首页*, 班级]" would mean the first of two tabs is
            // selected.
            titles.add(((TextView) tab.findViewById(R.id.tab_tv)).getText() + (tab.isSelected() ? "*" : ""));
        }
        return titles.toString();
    }

    /** Opens the subject page the intent names and picks the course at position. */
    private SelectSubjectActivity pickSubject(Intent intent, int position) {
        assertEquals(SelectSubjectActivity.class.getName(), intent.getComponent().getClassName());
        SelectSubjectActivity subject = Robolectric.buildActivity(SelectSubjectActivity.class, intent).setup().get();
        // The subject page's list is the first child of its content view, and its adapter is
        // waited for because it is set only after loading.
        ListView list = (ListView) ((ViewGroup) subject.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> list.getAdapter() != null);
        // The position doubles as the item id, and a pick must finish the subject page.
        list.performItemClick(null, position, position);
        assertTrue(subject.isFinishing());
        return subject;
    }

    @Test
    public void startWithExamBuildsServerTabsShowsSavedDefaultCourseAndHandlesPush() {
        // The default course is kept per user, in user_1001, as JSON; here it is exam 0's second
        // course.
        app.getSharedPreferences("user_1001", 0).edit()
                .putString("default_course", new Gson().toJson(exam(0).getCourseList().get(1))).commit();
        // A push link saved in user_session is opened at start and then removed.
        app.getSharedPreferences("user_session", 0).edit().putString("push_param", "{\"link\":\"https://localhost/push\"}").commit();
        MainActivity activity = start(withExam(0));
        // Exam 0 yields nine server tabs with the first one selected, and the home page shows the
        // saved default course.
        assertEquals("[首页*, 班级, 免费, 精选, 我的班级, 直播, 收藏, 公开课, 我的]", titles(activity));
        assertEquals(HomeFragment.class, shown(activity));
        assertEquals("行政职业能力测验", courseShown(activity));
        assertEquals("https://localhost/push", nextStarted(activity).getDataString());
        assertNull(app.getSharedPreferences("user_session", 0).getString("push_param", null));
        // The version check's result arrives later as a toast, so it is awaited.
        await(() -> toasts().contains("发现新版本 1.1.0"));
    }

    @Test
    public void savedDefaultCourseOutsideTheExamIsIgnored() {
        // A course from exam 1 is saved while exam 0 is shown, so the title shown is a course of
        // exam 0 rather than the saved one.
        app.getSharedPreferences("user_1001", 0).edit()
                .putString("default_course", new Gson().toJson(exam(1).getCourseList().get(0))).commit();
        assertEquals("综合知识", courseShown(start(withExam(0))));
    }

    @Test
    public void templatesOneThreeAndFourUseTheirOwnTabsAndPages() {
        // Each row holds the exam index, the expected tab titles, the first page, the second tab's
        // page and the last tab's page.
        Object[][] cases = {
                {1, "[学习*, 精选, 我的]", ModuleHomeFragment1.class, FeaturedCourseOneFragment.class, MineFragment.class},
                {2, "[发现*, 学习, 热卖, 我的]", FindFragment.class, StudyFragment.class, MTowMineFragment.class},
                {3, "[首页*, 题库, 我的]", HomeFragmentTwo.class, QuestionBankFragment.class, MyBKTKFragment.class}};
        for (Object[] c : cases) {
            MainActivity activity = start(withExam((Integer) c[0]));
            assertEquals(c[1], titles(activity));
            assertEquals(c[2], shown(activity));
            List<View> tabs = tabs(activity);
            tabs.get(1).performClick();
            assertEquals(c[3], shown(activity));
            tabs.get(tabs.size() - 1).performClick();
            assertEquals(c[4], shown(activity));
        }
        assertEquals("农信社综合", courseShown(start(withExam(1))));
    }

    @Test
    public void startWithoutExamAsksForSubjectSavesItAndFindsItAtTheNextStart() {
        // With no exam extra, the main screen starts the subject page.
        MainActivity activity = start(new Intent());
        pickSubject(nextStarted(activity), 1);
        // Idling lets the picked subject reach the main screen before its page is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeFragment.class, shown(activity));
        assertEquals("行政职业能力测验", courseShown(activity));
        // The pick is saved as App_category in the default preferences. The second start reads it,
        // so no page is started and the same tabs and course come back.
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(app).getString("App_category", null));

        MainActivity again = start(new Intent());
        assertNull(nextStarted(again));
        assertEquals("[首页*, 班级, 免费, 精选, 我的班级, 直播, 收藏, 公开课, 我的]", titles(again));
        assertEquals("行政职业能力测验", courseShown(again));
    }

    @Test
    public void subjectAskedForFromNewIntentLandsOnTheWaitingTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, withExam(0)).setup();
        // A new intent with showtag 6 but no exam sends the user to the subject page; after the
        // pick, the waiting tag is applied and the My page shows.
        controller.newIntent(new Intent().putExtra("showtag", 6));
        pickSubject(nextStarted(controller.get()), 0);
        assertEquals(MyFragment.class, shown(controller.get()));
    }

    @Test
    public void savedExamWithoutCoursesOpensExamSelectionWhosePickComesBack() {
        // A saved category holding only a categoryId has no courses, so the exam selection page
        // opens instead of the home.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("App_category", "{\"categoryId\":1}").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Intent examIntent = nextStarted(controller.get());
        assertEquals(SelectExaminActivity.class.getName(), examIntent.getComponent().getClassName());
        SelectExaminActivity exams = Robolectric.buildActivity(SelectExaminActivity.class, examIntent).setup().get();
        ListView list = (ListView) ((ViewGroup) exams.findViewById(android.R.id.content)).getChildAt(0);
        // The list is ready once all four exams are in it. Picking the second one starts an
        // intent, which is fed back to the main screen, and the screen then shows that template's
        // first page.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        list.performItemClick(null, 1, 1);
        controller.newIntent(nextStarted(exams));
        assertEquals(ModuleHomeFragment1.class, shown(controller.get()));
    }

    @Test
    public void offlineStartShowsMyTabAndItsOwnBar() {
        MainActivity activity = start(new Intent().putExtra("offlineTag", true));
        // An offline start shows the offline bar and the My page with its own selected item. It
        // builds no server tab adapter, so the static tabBarAdapter stays null.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.offline_ll).getVisibility());
        assertEquals(MyFragment.class, shown(activity));
        assertTrue(activity.findViewById(R.id.main_mybar_tv).isSelected());
        assertNull(MainActivity.tabBarAdapter);
        // The Home and My items of the offline bar switch pages and move the selected state
        // between their icons.
        activity.findViewById(R.id.main_homebar_ll).performClick();
        assertEquals(HomeFragment.class, shown(activity));
        assertTrue(activity.findViewById(R.id.main_homebar_iv).isSelected());
        assertFalse(activity.findViewById(R.id.main_mybar_iv).isSelected());
        activity.findViewById(R.id.main_mybar_ll).performClick();
        assertEquals(MyFragment.class, shown(activity));
    }

    @Test
    public void tabClicksShowTheirPages() {
        MainActivity activity = start(withExam(0));
        Class<?>[] pages = {HomeFragment.class, ClassFragment.class, FreeCollarFragment.class, FeaturedCourseFragment.class,
                MyClassFragment.class, LiveFragment.class, MyQuestionsFragment.class, PublicClassFragment.class, MyFragment.class};
        // Tab i shows page i. The free column is handled inside the loop, where back returns to
        // the page of the tab before it.
        for (int i = 0; i < pages.length; i++) {
            tabs(activity).get(i).performClick();
            assertEquals(pages[i], shown(activity));
            if (pages[i] == FreeCollarFragment.class) {
                activity.onBackPressed();
                assertEquals(pages[i - 1], shown(activity));
            }
        }
        // The star ends on the last tab clicked; the check is awaited so that posted updates of
        // the bar have run.
        await(() -> titles(activity).equals("[首页, 班级, 免费, 精选, 我的班级, 直播, 收藏, 公开课, 我的*]"));
    }

    @Test
    public void clickOnSelectedScrollableTabScrollsHomeToTop() {
        MainActivity activity = start(withExam(0));
        activity.setupTabAdapter(1, false, true);
        MyScrollView scrollView = activity.findViewById(R.id.home_scrollview);
        ((TextView) activity.findViewById(R.id.home_course_tv)).setHeight(5000);
        // The 5000-pixel course title makes the content taller than the scroll view, so an offset
        // of 300 is reachable. With smooth scrolling off, the jump back to the top is immediate
        // and can be read right after the click.
        scrollView.setSmoothScrollingEnabled(false);
        // scrollTo is retried each round until the offset holds at 300 and the tab bar has
        // children.
        await(() -> {
            scrollView.scrollTo(0, 300);
            return scrollView.getScrollY() == 300 && !tabs(activity).isEmpty();
        });
        // Clicking the already selected first tab scrolls the home view back to 0.
        tabs(activity).get(0).performClick();
        assertEquals(0, scrollView.getScrollY());
    }

    @Test
    public void newIntentShowsTheAskedTabOrFallsBackToTheFirst() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, withExam(0)).setup();
        // showtag values are not tab positions: 4 shows the featured course page, the fourth tab,
        // while 6 below shows the My page, the ninth.
        controller.newIntent(withExam(0).putExtra("showtag", 4).putExtra("courseId", "502"));
        assertEquals(FeaturedCourseFragment.class, shown(controller.get()));
        // An unknown tag such as 15 falls back to the home page.
        controller.newIntent(withExam(0).putExtra("showtag", 15));
        assertEquals(HomeFragment.class, shown(controller.get()));
        controller.newIntent(withExam(0).putExtra("showtag", 6));
        assertEquals(MyFragment.class, shown(controller.get()));
    }

    @Test
    public void classCheckOnResumeLandsOnMyClassOrOffersCustomerService() {
        // With the ad off, the ad dialog cannot become the latest dialog that the second half
        // inspects.
        App.showAd = false;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, withExam(0)).setup();
        MainActivity activity = controller.get();
        // A pending tab plus a class course makes the resume run the class check. With exam 0's
        // third course, the check goes through the subject page, which moves pendingTab from 9527
        // to 9528.
        App.pendingTab = 9527;
        App.classCourse = App.pendingCourse = exam(0).getCourseList().get(2);
        controller.pause().resume();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        SelectSubjectActivity subject = pickSubject(nextStarted(activity), 0);
        assertEquals(9528, App.pendingTab);
        // The subject page's outgoing intent, delivered as a new intent, shows My Class and sets
        // pendingTab to -1.
        controller.newIntent(nextStarted(subject));
        assertEquals(MyClassFragment.class, shown(activity));
        assertEquals(-1, App.pendingTab);

        App.pendingTab = 9527;
        // A course from exam 1 leads to a prompt instead of a page switch, and pendingTab is set
        // to -1 at once.
        App.classCourse = exam(1).getCourseList().get(0);
        controller.pause().resume();
        // ProgressDialog is also an AlertDialog, so the wait skips past the loading dialog to the
        // prompt.
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("暂无班级学习功能模块，如有疑问请联系客服", shadowOf(dialog).getMessage());
        assertEquals(-1, App.pendingTab);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button leads to customer service, seen here as a toast carrying the
        // signed-in nickname and uid.
        assertTrue(ShadowToast.showedToast("客服聊天（Udesk 替身）：小林 1001"));
    }

    @Test
    public void tabEightGetsTheRedDotTheServerReports() {
        MainActivity activity = start(withExam(0));
        // Index 6 is the seventh tab, and its dot comes from the server's reply, so it is awaited;
        // index 5 stays without a dot.
        await(() -> tabs(activity).get(6).findViewById(R.id.tab_dot).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tabs(activity).get(5).findViewById(R.id.tab_dot).getVisibility());
        // After switching to user 1002, a manual check with these arguments hides the dot again.
        signIn("1002", "s-1002");
        activity.checkRedDot("1230", "8");
        await(() -> tabs(activity).get(6).findViewById(R.id.tab_dot).getVisibility() == View.GONE);
    }

    @Test
    public void popupAdShowsFirstAdAndOpensItsLink() {
        MainActivity activity = start(withExam(0));
        // The ad dialog appears after its data arrives, and its title is the first ad's.
        await(() -> ShadowDialog.getLatestDialog() instanceof AdDialog);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertEquals("银行招聘冲刺班开课", ((TextView) ad.findViewById(R.id.ad_title_tv)).getText());
        // The image comes from a separate request, so its drawable is awaited too; showAd is
        // cleared once the ad has shown.
        await(() -> ((ImageView) ad.findViewById(R.id.ad_iv)).getDrawable() != null);
        assertFalse(App.showAd);
        // A click on the image opens the ad link and closes the dialog.
        ad.findViewById(R.id.ad_iv).performClick();
        assertEquals("https://localhost/ad/1230", nextStarted(activity).getDataString());
        assertFalse(ad.isShowing());
    }

    @Test
    public void backLeavesFreeColumnThenExitsOnSecondPressWithinTwoSeconds() throws InterruptedException {
        MainActivity activity = start(withExam(0));
        // The third tab, the free column, hides the main menu; back restores the menu and returns
        // home.
        tabs(activity).get(2).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.main_menu).getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_menu).getVisibility());
        assertEquals(HomeFragment.class, shown(activity));

        // At home, the first back press only warns with a toast.
        activity.onBackPressed();
        assertTrue(toasts().contains("再按一次退出程序"));
        // Sleeping 2.1 s of real time puts the next press outside the window, so that press warns
        // again instead of exiting. The immediate press after it exits.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Exiting sets pendingCourseId to -1 and clears the app's homeSelectCourse.
        App.pendingCourseId = 7;
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(-1, App.pendingCourseId);
        assertNull(app.homeSelectCourse);
    }

    @Test
    public void notificationPromptClosesOrOpensSettings() {
        // The activity starts offline, and the prompt is opened directly through
        // showNotificationDialog.
        MainActivity activity = start(new Intent().putExtra("offlineTag", true));
        activity.showNotificationDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Closing the prompt records notification_dialog_closed in user_session.
        dialog.findViewById(R.id.close_iv).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(app.getSharedPreferences("user_session", 0).contains("notification_dialog_closed"));

        activity.showNotificationDialog();
        // btn_go opens the app notification settings page, with this package as the app-package
        // extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_go).performClick();
        Intent settings = nextStarted(activity);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // areNotificationsEnabled2 follows the NotificationManager's enabled state.
        assertTrue(activity.areNotificationsEnabled2(app));
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertFalse(activity.areNotificationsEnabled2(app));
    }

    @Test
    public void firstStartBindsGrowingIo() {
        start(withExam(0));
        // The first start sends one binding to the server with the phone UUID, the signed-in uid
        // and the package name. It also clears delayInit, which the base class sets before each
        // test.
        await(() -> server.gioBindings.size() == 1);
        Map<String, String> binding = server.gioBindings.get(0);
        assertEquals(App.getPhoneUuid(app), binding.get("phone_uuid"));
        assertEquals("1001", binding.get("userid"));
        assertEquals("com.tfking_bankrecruit", binding.get("package_name"));
        assertFalse(App.delayInit);
    }

    @Test
    public void publicCallsResolveTemplateAndLoadSavedExam() {
        MainActivity activity = start(new Intent().putExtra("offlineTag", true));
        // With homeSelectCourse cleared, resolveTemplateId refills it and returns template 0.
        activity.homeSelectCourse = null;
        assertEquals(0, activity.resolveTemplateId());
        assertNotNull(activity.homeSelectCourse);
        // Of the app-kind checks, only isTfkingApp holds in this build.
        assertTrue(MainActivity.isTfkingApp());
        assertFalse(MainActivity.isModuleApp() || MainActivity.isCloudApp() || MainActivity.isClassroomApp()
                || MainActivity.isDisabledApp());
        // Saving exam 2 as the category and loading with 6 shows MTowMineFragment, the last-tab
        // page of exam 2's template in the template test.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("App_category", new Gson().toJson(exam(2))).commit();
        activity.loadInterestCourses(6);
        assertEquals(MTowMineFragment.class, shown(activity));
    }
}
