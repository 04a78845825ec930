/*
 * Runs the app's main screen: a bottom tab bar in a RecyclerView above a content frame, where each
 * tab type swaps in a new fragment. onCreate and onNewIntent get a HomeSelectCourse from the
 * intent, from saved preferences or from the subject picker (which answers through handleMessage).
 * applyCourseAndTabs then builds the tab list, picks the current course, publishes it to App and
 * calls showFragment. Much of the state is shared through static fields here and in App:
 * App.pendingTab overrides whichever tab showFragment is asked for, and App.currentTab records the
 * shown one. bindViews must run before any showFragment call, because the tab code uses the views
 * it binds.
 */
package com.prisavan.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.prisavan.App;
import com.prisavan.R;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.MainBarList;
import com.prisavan.bean.PushParam;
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
import com.prisavan.fragments.module2.FeaturedCourseTowFragment;
import com.prisavan.fragments.module2.FindFragment;
import com.prisavan.fragments.module2.MTowMineFragment;
import com.prisavan.fragments.module2.StudyFragment;
import com.prisavan.view.CustomToast;
import com.prisavan.view.DialogBuilder;
import com.prisavan.view.MyScrollView;
import com.gensee.vod.VodSite;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;

import adapter.TabBarAdapter;

import dialog.AdDialog;

import session.UserSession;

import app.util.HttpRequestHelper;
import app.util.ListUtils;
import app.util.LogUtil;
import app.util.NetworkUtils;
import app.util.PushHelper;
import app.util.SessionCleaner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the tab bar and one content fragment at a time. Network calls go through HttpRequestHelper
 * with the inherited requestTag, and onDestroy cancels them all.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static int sharedIntValue;
    public static int sharedIntValue2;
    /**
     * Read from the "tag" extra in onCreate, defaulting to 2.
     */
    public int startTag;
    public HomeFragment homeFragment;
    public ModuleHomeFragment1 moduleHomeFragment;
    public LiveFragment liveFragment;
    public FreeCollarFragment freeCollarFragment;
    public static boolean firstLaunch = true;
    public HomeSelectCourse homeSelectCourse;
    public HomeSelectCourse.CourseListBean selectedCourse;
    private List<HomeSelectCourse.CourseListBean> courseList;
    public SharedPreferences defaultPrefs;
    private LinearLayout barLayout;
    private ImageView barImageView;
    private TextView barTextView;
    private int lastTabType = Integer.MIN_VALUE;
    /**
     * Static, and replaced by a new adapter on every setupTabAdapter call. checkRedDot and
     * onBackPressed use it. It stays null until a tab bar has been built.
     */
    public static TabBarAdapter tabBarAdapter;//主页Tab切换适配器
    private long lastBackPressTime = 0;//上次点击返回键的时间
    private boolean isOfflineMode = false;//离线模式
    /**
     * Bound in bindViews and made visible only when onCreate runs in offline mode.
     */
    public static LinearLayout offlineLayout;
    private FeaturedCourseFragment featuredCourseFragment;
    private FeaturedCourseOneFragment featuredCourseOneFragment;
    private MyFragment myFragment;
    private MineFragment mineFragment;
    public static ClassFragment classFragment;
    public static MyClassFragment myClassFragment;
    public static boolean courseLoadEnabled = true;
    /**
     * Set only from the "courseId" extra in onNewIntent. loadInterestCourses and handleMessage
     * pass it on to applyCourseAndTabs. While it is null or empty, the first course of the list is
     * used.
     */
    private String courseIdExtra;
    private LinearLayout homeBarLayout, myBarLayout;
    /**
     * Static so other screens can reach it. Tab 3 hides it, and onBackPressed and onNewIntent show
     * it again.
     */
    public static LinearLayout menuLayout;
    private SharedPreferences userPrefs;// 课程配置SP
    /**
     * Either filled with built-in tabs or replaced by the course's own list in applyCourseAndTabs.
     * Its size becomes the grid's span count, so every tab shares one row.
     */
    private List<MainBarList> tabBarList = new ArrayList<>();
    private RecyclerView tabBarRecycler;
    private FrameLayout contentFrame;
    /**
     * The screen metrics below are filled once in onCreate and are static, so other classes can
     * read them without a Context.
     */
    public static int screenWidthPx;
    public static int screenHeightPx;
    public static int screenWidthDp;
    public static int screenHeightDp;
    public static int screenDensityDpi;
    public static float screenDensity;
    /**
     * True only while tab 3 (the free column) is shown. The next back press then returns to
     * App.currentTab instead of starting the exit sequence.
     */
    private boolean isFreeBarShowing;
    /**
     * The last red-dot answer from checkRedDot, pushed to the adapter.
     */
    private boolean hasRedDot = false;
    /**
     * Set true in onResume and false only in onDestroy, so it stays true while the screen is
     * paused.
     */
    public static boolean isForeground;


    /**
     * The tab asked for while the subject picker is open. -1 means nothing is pending.
     * handleMessage uses it and then resets it.
     */
    private int pendingShowTag = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: the analytics user id and layout come first, then the per-user
        // prefs and intent extras, then either the offline or the online setup.
        super.onCreate(savedInstanceState);
        GrowingIO.getInstance().setUserId(App.getUser(context).getUid());
        setContentView(R.layout.com_main_layout);
        // 获取屏幕参数
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidthPx = displayMetrics.widthPixels;
        screenHeightPx = displayMetrics.heightPixels;
        screenDensityDpi = displayMetrics.densityDpi;
        screenDensity = displayMetrics.density;
        // Density-independent size is pixels divided by density, truncated. Example: 1080 px wide
        // at density 3.0 gives 360 dp.
        screenWidthDp = (int) (screenWidthPx / screenDensity);
        screenHeightDp = (int) (screenHeightPx / screenDensity);

        // Each user has a private prefs file named "user_" plus the uid. It holds the default
        // course as JSON under "default_course", and applyCourseAndTabs reads the same file.
        userPrefs = getSharedPreferences("user_" + App.getUser(context).getUid(), MODE_PRIVATE);
        String courseJson = userPrefs.getString("default_course", "");
        selectedCourse = new Gson().fromJson(courseJson, HomeSelectCourse.CourseListBean.class);
        Intent intent = getIntent();
        // The default of 2 applies when the launching intent has no "tag" extra.
        startTag = intent.getIntExtra("tag", 2);
        // The offline flag is copied into App.isOffline in the same statement, so other code can
        // read it without this activity.
        isOfflineMode = App.isOffline = intent.getBooleanExtra("offlineTag", false);
        // Offline mode skips every network step. It binds views, shows the offline banner and
        // opens tab 6 with the course App already holds, without building a tab bar.
        if (isOfflineMode) {
            bindViews();
            offlineLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(offlineLayout, View.VISIBLE);
            homeSelectCourse = App.getInstance().homeSelectCourse;
            showFragment(6);
        } else {
            // defaultPrefs is only assigned on this online path. The advert fallback below is its
            // only use here.
            defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            homeSelectCourse = (HomeSelectCourse) intent.getSerializableExtra("homeSelectCourse");//传递的默认课程
            // Views have to be bound before setupHome or loadInterestCourses, because both end in
            // showFragment and the tab bar code.
            bindViews();
            App.getInstance().startUpdateCheck();
            if (App.delayInit) {
                App.getInstance().initDelayed();
            }
            // Registers this screen in App. onDestroy only clears that entry and the static views
            // if App still points at this instance.
            App.getInstance().setMainActivity(MainActivity.this);

            // The intent's course is used directly only if it has courses and a non-empty tab bar
            // list. Otherwise the course is loaded from saved prefs or from the subject picker,
            // opening the first tab.
            if (homeSelectCourse != null && !ListUtils.isEmpty(homeSelectCourse.getCourseList()) && !homeSelectCourse.isEmptyBarList()) {
                //不为空 设置首页
                setupHome(1);
            } else {
                //为空 选择课程
                loadInterestCourses(1);
            }
            // Adverts are turned off globally when isClassroomApp reports true.
            if (isClassroomApp()) App.showAd = false;

            // The advert's category comes from the intent's course. Without one, it comes from the
            // JSON saved under "App_category", and a missing or "{}" value means no advert request
            // is made.
            if (App.showAd) {
                if (homeSelectCourse != null) {
                    loadAdvert(homeSelectCourse.getCategoryId() + "");
                } else {
                    String home_course = defaultPrefs.getString("App_category", null);
                    if (!"{}".equals(home_course) && !TextUtils.isEmpty(home_course)) {
                        HomeSelectCourse homeSelectCourse = new Gson().fromJson(home_course, HomeSelectCourse.class);
                        loadAdvert("" + homeSelectCourse.getCategoryId());
                    }
                }
            }
            // 绑定GIO账户
            if (App.getInstance().gioBindPending) {
                // Runs only when App flags a pending analytics binding. Its result is not checked
                // here.
                bindGrowingIo();
            }
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // Without a setIntent call, getIntent elsewhere (as in showFragment tab 2) keeps returning
        // the intent that first created this screen, not this newer one.
        VdsAgent.onNewIntent(this, intent);
        // "showtag" defaults to 1, which applyCourseAndTabs reads as the first tab.
        int tag = intent.getIntExtra("showtag", 1);
        // Shown again here because tab 3 hides it.
        menuLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(menuLayout, View.VISIBLE);
        homeSelectCourse = (HomeSelectCourse) intent.getSerializableExtra("homeSelectCourse");//传递的默认课程
        courseIdExtra = intent.getStringExtra("courseId");
        // A pending 9528 overrides the requested tab. applyCourseAndTabs maps it to tab 5 and
        // skips the saved default course.
        if (App.pendingTab == 9528) {
            tag = 9528;
        }
        // Unlike onCreate, this does not check isEmptyBarList, so a course with an empty tab bar
        // list still goes to applyCourseAndTabs, which picks the course the courseId extra names.
        if (homeSelectCourse != null && !ListUtils.isEmpty(homeSelectCourse.getCourseList())) {
            applyCourseAndTabs(tag, courseIdExtra);
        } else {
            //为空 选择课程
            loadInterestCourses(tag);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The foreground flag drops here rather than in onPause.
        isForeground = false;
        // Stops App's update polling and cancels pending requests, so no callback reaches the
        // destroyed screen's views.
        App.getInstance().stopUpdateCheck();
        App.getInstance().cancelAllRequests();
        // The destroyed screen lets go of itself in App and of its views and fragments in the
        // static fields, unless a newer main screen holds them now.
        if (App.getInstance().getMainActivity() == this) {
            App.getInstance().setMainActivity(null);
            SessionCleaner.clearViews();
        }
    }

    /* 指定某些科目则必须切换 */
    public void loadInterestCourses(int tag) {
        if (!"1230".contains(",")) {
            // 没有指定，直接判断本地有没有考试科目
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String home_course = sharedPreferences.getString("App_category", null);
            if (TextUtils.isEmpty(home_course)) {
                // Remembers the tab so handleMessage can open it once the subject is chosen,
                // instead of the default first tab.
                pendingShowTag = tag;
                // Passes this screen's handler so the picker's choice comes back through
                // handleMessage.
                SelectSubjectActivity.start(context, handler, "1230");
            } else {
                homeSelectCourse = new Gson().fromJson(home_course, HomeSelectCourse.class);
                // courseIdExtra is the id from the last onNewIntent, or null, which selects the
                // first course.
                applyCourseAndTabs(tag, courseIdExtra);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", App.getUser(context).getSessionid());
        params.put("uid", App.getUser(context).getUid());
        params.put("market", App.market);
        showProgressDialog(false);
        // 指定了科目，必须切换为指定科目
        HttpRequestHelper.request(
                context,
                requestTag,
                App.baseUrl + "/exam/findUserInterestCourse",
                "【首页】第四步_获取首页顶部选择的考试及科目",
                params,
                response -> {
                    dismissProgressDialog();
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.optInt("errcode") == 0) {
                            JSONObject interestExam = object.optJSONObject("interestExam");
                            homeSelectCourse = new Gson().fromJson(interestExam.toString(), HomeSelectCourse.class);
                            homeSelectCourse.setIsShowUnit(object.optInt("isShowUnit"));
                            JSONArray array = object.optJSONArray("appTabbarList");
                            if (null != array) {
                                tabBarList.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    MainBarList mainBarList = new Gson().fromJson(array.opt(i).toString(), MainBarList.class);
                                    tabBarList.add(mainBarList);
                                }
                                homeSelectCourse.setAppTabbarList(tabBarList);
                            }
                            //区分本地存的是否为该考试
                            boolean isHasCategory = true;


                            if ("1230".contains(",")) {//判断是否含 , 考试是指定的考试
                                String local_category_id = String.valueOf(homeSelectCourse.getCategoryId());
                                String[] category_ids = "1230".split(",");
                                isHasCategory = category_ids.length == 0;
                                for (String categoryId : category_ids) {
                                    if (categoryId.equals(local_category_id)) {
                                        isHasCategory = true;
                                        break;
                                    }
                                }
                            }
                            if (!isHasCategory && "1230".contains(",")) {
                                //本地没有指定科目,手动选择之前科目
                                Intent jumpIntent = new Intent(context, SelectExaminActivity.class);
                                if ("com.bkquestionbank".equals("com.tfking_bankrecruit")) {
                                    jumpIntent = new Intent(context, SelectExaminTwoActivity.class);
                                }
                                startActivity(jumpIntent);
                                return;
                            }
                            handler.post(() -> setupHome(tag));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    dismissProgressDialog();
                    showToast(R.string.network_error);
                });
    }

    /**
     * 获取该考试是否有班级
     */
    public void checkClassTabbar(String categoryId) {
        Map<String, String> params = new HashMap<>();
        params.put("market", App.market);
        params.put("categoryId", categoryId);
        showProgressDialog(false);
        HttpRequestHelper.request(
                context,
                requestTag,
                App.baseUrl + "/exam/findClassTabbar",
                "【首页】获取该考试是否有班级",
                params,
                response -> {
                    dismissProgressDialog();
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.optInt("errcode") == 0) {
                            if (object.has("isShow")) {
                                if (object.optString("isShow").equals("1")) {
                                    List<HomeSelectCourse.CourseListBean> pendingCourseList = new ArrayList<>();
                                    if (App.pendingCourse != null) {
                                        pendingCourseList.add(App.pendingCourse);
                                        // The picker gets a one-item list, so the user can only
                                        // confirm the course App held.
                                        SelectSubjectActivity.startWithCourses(context, pendingCourseList, categoryId, 0, -2);
                                        App.pendingCourse = null;
                                    } else {
                                        App.pendingTab = -1;
                                    }
                                } else {
                                    showDialog(null, "暂无班级学习功能模块，如有疑问请联系客服",
                                            "联系客服", new DialogBuilder.ButtonListener() {
                                                @Override
                                                public void onClick(int i, View v) {
                                                    // The chat is opened only while the network is up.
                                                    // Otherwise the progress dialog is dismissed and a
                                                    // network error toast is shown.
                                                    boolean netState = NetworkUtils.isNetworkAvailable(MainActivity.this);
                                                    if (netState) {
                                                        String userId = App.getUser(context).getUid();
                                                        Map<String, String> map = new HashMap<>();
                                                        // The user id serves both as the chat SDK token and
                                                        // as the customer key passed to entryChat.
                                                        map.put("sdk_token", userId);//用户Id，必须唯一
                                                        map.put("nick_name", App.getUser(context).getNickname());//用户昵称
                                                        map.put("cellphone", App.getUser(context).getUsername());//用户手机号
                                                        map.put("description", "用户");  //解释说明
                                                        UdeskConfig.Builder builder = new UdeskConfig.Builder();
                                                        builder.setdefaultUserInfo(map);
                                                        UdeskSDKManager.getInstance().entryChat(context, builder.build(), userId);
                                                    } else {
                                                        dismissProgressDialog();
                                                        showToast(R.string.network_error);
                                                    }
                                                }
                                            },
                                            "我知道了", new DialogBuilder.ButtonListener() {
                                                @Override
                                                public void onClick(int i, View v) {
                                                    dismissProgressDialog();
                                                }
                                            });
                                    // Reset right after the dialog opens, whichever button is
                                    // pressed later, so onResume does not ask again.
                                    App.pendingTab = -1;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    dismissProgressDialog();
                    showToast(R.string.network_error);
                });
    }

    /**
     * 检查Tab是否为红点
     */
    public void checkRedDot(String categoryId, String tab) {
        Map<String, String> params = new HashMap<>();
        params.put("market", App.market);
        params.put("categoryId", categoryId);
        params.put("type", tab);
        params.put("uid", App.getUser(context).getUid());
        params.put("sessionid", App.getUser(context).getSessionid());
        showProgressDialog(false);
        HttpRequestHelper.request(
                context,
                requestTag,
                App.baseUrl + "/exam/findClassTabbar",
                "【首页】获取该考试是否有班级",
                params,
                response -> {
                    dismissProgressDialog();
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.optInt("errcode") == 0) {
                            if (object.has("redDot") && "1".equals(object.optString("redDot"))) {
                                hasRedDot = true;
                            } else {
                                hasRedDot = false;
                            }
                            // The adapter can be missing if the reply arrives before any tab bar
                            // is built, so the value is only stored then.
                            if (tabBarAdapter != null) {
                                tabBarAdapter.setRedDot(hasRedDot);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    dismissProgressDialog();
                    showToast(R.string.network_error);
                });
    }

    /**
     * 初始化Tab切换 Adapter
     *
     * @param tab 默认选中Tab
     */
    public void setupTabAdapter(int tab, final boolean isFreeBar, boolean isScrollAble) {
        if (tabBarList == null) {
            showToast(R.string.unknown_error);
            return;
        }
        GridLayoutManager gManager = new GridLayoutManager(MainActivity.this, tabBarList.size());
        tabBarRecycler.setLayoutManager(gManager);
        RecyclerView.RecycledViewPool pool = tabBarRecycler.getRecycledViewPool();
        // Keeps up to 10 recycled tab views of view type 0.
        pool.setMaxRecycledViews(0, 10);
        tabBarRecycler.setRecycledViewPool(pool);
        // resolveTemplateId creates homeSelectCourse when it is null, so the red-dot request on
        // the next line can read its category.
        tabBarAdapter = new TabBarAdapter(tab, context, tabBarList, resolveTemplateId(), isFreeBar, isScrollAble);
        tabBarRecycler.setAdapter(tabBarAdapter);
        // Tab type "8" is what the red-dot request asks about.
        checkRedDot(homeSelectCourse.getCategoryId() + "", "8");
        tabBarAdapter.setOnTabClickListener(new TabBarAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(View v) {
                // Tab types are stored as strings and parsed here. Tapping the current tab does
                // nothing, so the fragment is not rebuilt.
                int position = tabBarRecycler.getChildAdapterPosition(v);
                // 如果点击的不是当前Tab才进入重新选择
                if (App.currentTab != Integer.valueOf(tabBarList.get(position).getType())) {
                    tabBarAdapter.setSelectedTab(Integer.valueOf(tabBarList.get(position).getType()));//保存选中状态
                    showFragment(Integer.valueOf(tabBarList.get(position).getType()));
                }
            }

            @Override
            public void onScrollTop(View v) {
                // Assumes the fragment in main_content_fl has a view containing home_scrollview,
                // and scrolls it to the top.
                MyScrollView homeScrollView = getSupportFragmentManager().findFragmentById(R.id.main_content_fl).getView().findViewById(R.id.home_scrollview);
                homeScrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }

    public void initTabBar(int tabType) {
        // The normal tab bar: no free-column mode and no scrolling.
        setupTabAdapter(tabType, false, false);
    }

    public TabBarAdapter getTabBarAdapter() {
        return tabBarAdapter;
    }

    private void setupHome(int tabType) {
        // Course id "0" makes applyCourseAndTabs pick the first course of the list.
        applyCourseAndTabs(tabType, "0");
    }

    /**
     * Needs homeSelectCourse with at least one course. Without one, it opens the exam picker and
     * stops. Otherwise it builds the tab list, resolves the tab to open, chooses the current
     * course (saved default first, then the requested id, then the first course), shows the tab's
     * fragment and finally hands any stored push to PushHelper.
     */
    private void applyCourseAndTabs(int tabType, String courseId) {
        if (homeSelectCourse == null || ListUtils.isEmpty(homeSelectCourse.getCourseList())) {
            LogUtil.error("VolleyHttpUtil", "-----------homeSelectCourse is null or homeSelectCourse.getCourseList() is null");
            Intent intent = new Intent(context, SelectExaminActivity.class);
            startActivity(intent);
            return;
        }
        // 初始化选择Tab适配器
        switch ("com.tfking_bankrecruit") {
            case "cn.bkw_fire_control":
            case "com.prisavan_abuildingtfw":
                tabBarList.clear();
                tabBarList.add(new MainBarList(R.drawable.main_homebar_selector, "学习", 1));
                tabBarList.add(new MainBarList(R.drawable.main_icon_study_selector, "精选", 4));
                tabBarList.add(new MainBarList(R.drawable.main_mybar_selector, "我的", 6));
                break;
            default:
                switch (resolveTemplateId()) {
                    case 1:
                        tabBarList.clear();
                        tabBarList.add(new MainBarList(R.drawable.main_homebar_selector1, "学习", 1));
                        tabBarList.add(new MainBarList(R.drawable.main_icon_study_selector1, "精选", 4));
                        tabBarList.add(new MainBarList(R.drawable.main_mybar_selector1, "我的", 6));
                        break;
                    case 3:
                        tabBarList.clear();
                        tabBarList.add(new MainBarList(R.drawable.main_icon_find_selector, "发现", 1));
                        tabBarList.add(new MainBarList(R.drawable.main_icon_study_selector, "学习", 15));
                        tabBarList.add(new MainBarList(R.drawable.main_icon_hot_sale_selector, "热卖", 4));
                        tabBarList.add(new MainBarList(R.drawable.main_icon_my_selector, "我的", 6));
                        break;
                    case 4:
                        tabBarList.clear();
                        tabBarList.add(new MainBarList(R.drawable.main_homebar_selector3, "首页", 1));
                        tabBarList.add(new MainBarList(R.drawable.main_icon_tiku_selector, "题库", 19));
                        tabBarList.add(new MainBarList(R.drawable.main_mybar_selector3, "我的", 6));
                        break;
                    default:
                        // tabBarList now refers to the course's list itself rather than a copy.
                        tabBarList = homeSelectCourse.getAppTabbarList();
                        break;
                }
                break;
        }
        // A tabType of 1 means "the first tab", whatever its type. Any other tabType that no tab
        // carries also falls back to the first tab. Example: with types 1, 4, 6, a request for 15
        // becomes 1. A match on the last index breaks before the flag is set, so a valid last tab
        // is kept. requestedTab keeps the tab asked for, as tabType may change here.
        int requestedTab = tabType;
        if (tabBarList.size() > 0) {
            if (tabType == 1) {
                tabType = Integer.parseInt(tabBarList.get(0).getType());
            } else {
                boolean isTabTypeMissing = false;
                for (int i = 0; i < tabBarList.size(); i++) {
                    if (tabType == Integer.parseInt(tabBarList.get(i).getType())) {
                        break;
                    }
                    if (i == tabBarList.size() - 1) {
                        isTabTypeMissing = true;
                    }
                }
                if (isTabTypeMissing) {
                    tabType = Integer.parseInt(tabBarList.get(0).getType());
                }
            }
            // Rebuilds the tab bar with the resolved tab highlighted.
            initTabBar(tabType);
        } else {
            showToast(R.string.unknown_error);
        }

        // Publishes the course to App, so offline mode and other screens can reuse it.
        App.getInstance().homeSelectCourse = homeSelectCourse;
        courseList = homeSelectCourse.getCourseList();
        // Look up the course the user requested.
        int selectedPosition = 0;
        // A null, empty or "0" id takes the first course, and an id not found in the list also
        // leaves position 0. Example: with ids "11" and "12", "12" picks position 1 and "99" picks
        // 0.
        if ("0".equals(courseId) || TextUtils.isEmpty(courseId)) {
            selectedPosition = 0;
        } else {
            for (int i = 0; i < courseList.size(); i++) {
                HomeSelectCourse.CourseListBean courseListBean = courseList.get(i);
                if (courseId.equals(courseListBean.getId())) {
                    selectedPosition = i;
                    break;
                }
            }
        }
        // Set in both places so App.currentCourse and the field agree before the saved default may
        // replace them.
        selectedCourse = App.getInstance().currentCourse = courseList.get(selectedPosition);

        // The saved default course replaces the pick above only if its id is still in the current
        // course list. It is never applied when tab 9528 was asked for.
        SharedPreferences preferences = context.getSharedPreferences("user_" + App.getUser(context).getUid(), Context.MODE_PRIVATE);
        String defaultCourseJson = preferences.getString("default_course", null);
        if (!TextUtils.isEmpty(defaultCourseJson) && requestedTab != 9528) {
            HomeSelectCourse.CourseListBean courseListBean = new Gson().fromJson(defaultCourseJson, HomeSelectCourse.CourseListBean.class);
            boolean isFind = false;
            for (HomeSelectCourse.CourseListBean bean : homeSelectCourse.getCourseList()) {
                if (bean.getId().equals(courseListBean.getId())) {
                    isFind = true;
                    break;
                }
            }
            if (isFind) {
                App.getInstance().currentCourse = courseListBean;
                selectedCourse = courseListBean;
            }
        }
        // Tabs 1 to 9, 15 and 19 open their own fragment. 9528 opens tab 5, and any other value
        // opens tab 1. showFragment still swaps in App.pendingTab if one is set.
        switch (tabType) {
            case 1://首页
                showFragment(1);
                break;
            case 2:
                showFragment(2);
                break;
            case 3:
                showFragment(3);
                break;
            case 4:
                showFragment(4);
                break;
            case 5:
                showFragment(5);
                break;
            case 6:
                showFragment(6);
                break;
            case 7:
                showFragment(7);
                break;
            case 8:
                showFragment(8);
                break;
            case 9://公开课
                showFragment(9);
                break;
            case 9528:
                showFragment(5);
                break;
            case 15://学习
                showFragment(15);
                break;
            case 19://题库
                showFragment(19);
                break;
            default:
                showFragment(1);
                break;
        }

        // Runs after the fragment commit, so a push that opens another screen starts with the main
        // screen already set up.
        PushParam pushParam = UserSession.getInstance().getPushParam(context);
        if (pushParam != null) {
            PushHelper.getInstance().handlePush(context, pushParam);
        }
    }

    /**
     * Message 1824 carries the chosen HomeSelectCourse in obj. It is saved as JSON under
     * "App_category" in the default prefs. A null obj is ignored, and nothing is shown.
     */
    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 1824://获取考试科目
                // The choice is saved before the tabs are built, so loadInterestCourses finds it
                // under "App_category" next time without opening the picker.
                if (msg.obj != null) {
                    homeSelectCourse = (HomeSelectCourse) msg.obj;
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("App_category", new Gson().toJson(homeSelectCourse)).apply();
                    // A tab remembered by loadInterestCourses is opened with the onNewIntent
                    // course id. Otherwise the first tab and first course are used.
                    if (pendingShowTag != -1) {
                        applyCourseAndTabs(pendingShowTag, courseIdExtra);
                        // Reset after use, so a later pick without a remembered tab falls back to
                        // tab 1.
                        pendingShowTag = -1;
                    } else {
                        setupHome(1);
                    }
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * 获取广告
     */
    private void loadAdvert(String categoryid) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "modalBanner");
        params.put("market", App.market);
        params.put("categoryid", categoryid);
        // selectedCourse can still be unset here, because onCreate may call this before a course
        // is chosen, so App's current course is tried first.
        if (selectedCourse == null || selectedCourse.getId() == null) {
            if (App.getInstance().currentCourse != null) {
                selectedCourse = App.getInstance().currentCourse;
            }
        }
        if (selectedCourse != null && selectedCourse.getId() != null) {
            params.put("courseid", selectedCourse.getId());
        }
        showProgressDialog(false);
        HttpRequestHelper.request(context, requestTag, App.baseUrl + "/userInfo/getAdList", "【首页】获取广告列表", params, response -> {
            dismissProgressDialog();
            try {
                // The reply is parsed twice: once as JSON for errcode, then by Gson into ADMData
                // for the advert list.
                JSONObject object = new JSONObject(response);
                if (object.optInt("errcode") == 0) {
                    ADMData admData = new Gson().fromJson(response, ADMData.class);
                    if (admData != null) {
                        showAdDialog(admData);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            dismissProgressDialog();
            showNetworkError();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tab requests from other screens arrive through App.pendingTab. 9527 checks class
        // features and leaves the flag for checkClassTabbar to clear. 9528 is left for onNewIntent
        // and showFragment to handle. Any other value is shown here at once.
        isForeground = true;
        //showFragment中有对该字段的验证
        if (App.pendingTab != -1) {
            if (App.pendingTab == 9527) {
                if (App.classCourse != null && App.classCourse.getCategoryId() != null) {
                    // The check only runs when App holds a class course with a category. Otherwise
                    // App.pendingTab stays 9527.
                    checkClassTabbar(App.classCourse.getCategoryId());
                }
            } else if (App.pendingTab == 9528) {
                return;
            } else {
                // showFragment reads and clears App.pendingTab itself. Clearing it again
                // afterwards has no further effect.
                showFragment(App.pendingTab);
                App.pendingTab = -1;
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        menuLayout = findViewById(R.id.main_menu);
        tabBarRecycler = findViewById(R.id.mainbar_rv);
        contentFrame = findViewById(R.id.main_content_fl);
        offlineLayout = findViewById(R.id.offline_ll);
        homeBarLayout = findViewById(R.id.main_homebar_ll);
        myBarLayout = findViewById(R.id.main_mybar_ll);
        homeBarLayout.setOnClickListener(this);
        myBarLayout.setOnClickListener(this);
    }

    /**
     * Returns the template id that picks the tab set and fragments. If no course exists yet, it
     * creates an empty one with id 0, so callers can read homeSelectCourse afterwards. isModuleApp
     * forces 4 and isCloudApp forces 3 on the existing course. Otherwise the course's own id is
     * returned.
     */
    public int resolveTemplateId() {
        if (homeSelectCourse == null) {
            homeSelectCourse = new HomeSelectCourse();
            homeSelectCourse.setTemplateId(0);
        } else if (isModuleApp()) {
            homeSelectCourse.setTemplateId(4);
        } else if (isCloudApp()) {
            homeSelectCourse.setTemplateId(3);
        }
        return homeSelectCourse.getTemplateId();
    }

    /**
     * Replaces the content frame with a new fragment for the tab. A set App.pendingTab wins over
     * the argument, and a pending 9528 becomes tab 5. Example: with App.pendingTab = 7,
     * showFragment(1) opens the live tab, then rebuilds the tab bar with 7 highlighted and clears
     * the pending value. An unknown tab commits an empty transaction.
     */
    public void showFragment(int tab) {
        if (App.pendingTab != -1) {
            tab = App.pendingTab;
        }
        if (App.pendingTab == 9528) {
            tab = 5;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (tab) {
            case 1://首页
                App.currentTab = 1;
                // In a module app the home tab always uses HomeFragmentTwo, whatever the template
                // id.
                if (isModuleApp()) {
                    HomeFragmentTwo homeFragmentTwo = new HomeFragmentTwo();
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, homeFragmentTwo,
                            ft.replace(R.id.main_content_fl, homeFragmentTwo));
                } else {
                    Bundle bundle = new Bundle();
                    // The selected course is given to the template-1 home and the default home,
                    // but not to the template 3 or 4 home fragments.
                    bundle.putSerializable("courseListBean", selectedCourse);
                    if (resolveTemplateId() == 1) {
                        moduleHomeFragment = new ModuleHomeFragment1();
                        moduleHomeFragment.setArguments(bundle);
                        VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, moduleHomeFragment,
                                ft.replace(R.id.main_content_fl, moduleHomeFragment));
                    } else if (resolveTemplateId() == 3) {
                        FindFragment fragment = new FindFragment();
                        VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, fragment,
                                ft.replace(R.id.main_content_fl, fragment));
                    } else if (resolveTemplateId() == 4) {
                        HomeFragmentTwo homeTwoFragment = new HomeFragmentTwo();
                        VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, homeTwoFragment,
                                ft.replace(R.id.main_content_fl, homeTwoFragment));
                    } else {
                        homeFragment = new HomeFragment();
                        homeFragment.setArguments(bundle);
                        VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, homeFragment,
                                ft.replace(R.id.main_content_fl, homeFragment));
                    }
                    // Offline mode has no tab adapter, so the static home and "my" bars show the
                    // selection instead.
                    if (isOfflineMode)
                        setTabSelected(R.id.main_homebar_ll, R.id.main_homebar_iv, R.id.main_homebar_tv);
                }
                break;
            case 2://班级学习
                App.currentTab = 2;
                classFragment = new ClassFragment();
                Bundle bd = new Bundle();
                // Reads "isClass" from the intent that created this screen, with 0 as the default.
                bd.putInt("isClass", getIntent().getIntExtra("isClass", 0));
                classFragment.setArguments(bd);
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, classFragment,
                        ft.replace(R.id.main_content_fl, classFragment));
                break;
            case 3://免费栏目
                // Tab 3 leaves App.currentTab unchanged and hides the menu, so onBackPressed can
                // go back to the previous tab.
                isFreeBarShowing = true;
                menuLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(menuLayout, View.GONE);
                freeCollarFragment = new FreeCollarFragment();
                Bundle freeBundle = new Bundle();
                freeBundle.putBoolean("isFreeBar", true);
                freeCollarFragment.setArguments(freeBundle);
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, freeCollarFragment,
                        ft.replace(R.id.main_content_fl, freeCollarFragment));
                break;
            case 4://精选
                App.currentTab = 4;
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFreeBar", false);
                // A pending course id from App is given to this one fragment and then reset to -1,
                // so it is used once.
                if (App.pendingCourseId != -1) {
                    bundle.putInt("courseId", App.pendingCourseId);
                    App.pendingCourseId = -1;
                }
                if (resolveTemplateId() == 1) {
                    featuredCourseOneFragment = new FeaturedCourseOneFragment();
                    featuredCourseOneFragment.setArguments(bundle);
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, featuredCourseOneFragment,
                            ft.replace(R.id.main_content_fl, featuredCourseOneFragment));
                } else if (resolveTemplateId() == 3) {
                    FeaturedCourseTowFragment fragment = new FeaturedCourseTowFragment();
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, fragment,
                            ft.replace(R.id.main_content_fl, fragment));
                } else {
                    featuredCourseFragment = new FeaturedCourseFragment();
                    featuredCourseFragment.setArguments(bundle);
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, featuredCourseFragment,
                            ft.replace(R.id.main_content_fl, featuredCourseFragment));
                }
                break;
            case 5://我的班级
                App.currentTab = 5;
                myClassFragment = new MyClassFragment();
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, myClassFragment,
                        ft.replace(R.id.main_content_fl, myClassFragment));
                break;
            case 6://我的页面
                App.currentTab = 6;
                if (isModuleApp()) {
                    MyBKTKFragment myBKTKFragment = new MyBKTKFragment();
                    VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, myBKTKFragment,
                            ft.replace(R.id.main_content_fl, myBKTKFragment));
                } else {
                    if (resolveTemplateId() == 1) {
                        mineFragment = new MineFragment();
                        VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, mineFragment,
                                ft.replace(R.id.main_content_fl, mineFragment));
                    } else if (resolveTemplateId() == 3) {
                        MTowMineFragment mTowMineFragment = new MTowMineFragment();
                        VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, mTowMineFragment,
                                ft.replace(R.id.main_content_fl, mTowMineFragment));
                    } else if (resolveTemplateId() == 4) {
                        MyBKTKFragment myBKTKFragment = new MyBKTKFragment();
                        VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, myBKTKFragment,
                                ft.replace(R.id.main_content_fl, myBKTKFragment));
                    } else {
                        myFragment = new MyFragment();
                        VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, myFragment,
                                ft.replace(R.id.main_content_fl, myFragment));
                    }
                    // As on the home tab, the static "my" bar is highlighted only in offline mode.
                    if (isOfflineMode) {
                        setTabSelected(R.id.main_mybar_ll, R.id.main_mybar_iv, R.id.main_mybar_tv);
                    }
                }
                break;
            case 7://直播界面
                App.currentTab = 7;
                LiveFragment liveFragment = new LiveFragment();
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, liveFragment,
                        ft.replace(R.id.main_content_fl, liveFragment));
                break;
            case 8://收藏界面
                App.currentTab = 8;
                MyQuestionsFragment myQuestionsFragment = MyQuestionsFragment.newInstance(false);
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, myQuestionsFragment,
                        ft.replace(R.id.main_content_fl, myQuestionsFragment));
                break;
            case 9://公开课
                App.currentTab = 9;
                PublicClassFragment publicClassFragment = new PublicClassFragment();
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, publicClassFragment,
                        ft.replace(R.id.main_content_fl, publicClassFragment));
                break;
            case 15://学习
                App.currentTab = 15;
                StudyFragment studyFragment = new StudyFragment();
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, studyFragment,
                        ft.replace(R.id.main_content_fl, studyFragment));
                break;
            case 19://题库
                App.currentTab = 19;
                QuestionBankFragment questionBankFragment = new QuestionBankFragment();
                VdsAgent.onFragmentTransactionReplace(ft, R.id.main_content_fl, questionBankFragment,
                        ft.replace(R.id.main_content_fl, questionBankFragment));
                break;
        }
        // Committing with possible state loss lets this run from network callbacks and onNewIntent
        // even after the instance state is saved.
        ft.commitAllowingStateLoss();
        // After a pending tab was shown, the tab bar is rebuilt to highlight it, and the flag is
        // cleared so later calls follow their argument again.
        if (App.pendingTab != -1) {
            initTabBar(App.pendingTab);
            App.pendingTab = -1;
        }
    }

    /**
     * 设置TabBar选中状态
     *
     * @param layoutId 项布局ID
     * @param imageId  Tab图标ID
     * @param textId   Tab文字ID
     */
    public void setTabSelected(int layoutId, int imageId, int textId) {
        if (barLayout != null) barLayout.setSelected(false);
        if (barImageView != null) barImageView.setSelected(false);
        if (barTextView != null) barTextView.setSelected(false);
        barLayout = findViewById(layoutId);
        barImageView = findViewById(imageId);
        barTextView = findViewById(textId);
        barLayout.setSelected(true);
        barImageView.setSelected(true);
        barTextView.setSelected(true);
    }

    @Instrumented
    @Override
    public void onClick(View view) {
        // Only the two static bars bound in bindViews call this. Tabs in the RecyclerView use the
        // adapter's listener instead.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.main_homebar_ll://学习底栏
                showFragment(1);
                break;
            case R.id.main_mybar_ll://我的底栏
                showFragment(6);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (isFreeBarShowing) {
            isFreeBarShowing = false;
            tabBarAdapter.setSelectedTab(App.currentTab);
            menuLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(menuLayout, View.VISIBLE);
            showFragment(App.currentTab);
        } else {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                CustomToast toast = CustomToast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // On exit the session is told first, then the activity finishes, and afterwards
                // the video SDK, App and session data are released.
                UserSession.getInstance().onAppExit(context);
                super.onBackPressed();
                VodSite.release();
                App.release();
                SessionCleaner.clear();
            }
        }
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
    }

    private void showAdDialog(ADMData admData) {
        // Only the first advert is shown. An empty list shows nothing and leaves App.showAd
        // unchanged.
        if (admData.getList().size() > 0) {
            AdDialog adDialog = new AdDialog(this, admData.getList().get(0).getImg(), admData.getList().get(0).getLink(), admData.getList().get(0).getTitle());
            adDialog.show();
            VdsAgent.showDialog(adDialog);
            // Turning App.showAd off stops onCreate from requesting adverts again while the flag
            // stays false.
            App.showAd = false;
        }
    }

    /**
     * 显示开启系统通知的提示弹窗
     */
    public void showNotificationDialog() {
        // Builds a full-width dialog with no title that cannot be cancelled by back or by touching
        // outside, so it closes only through its two buttons.
        Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
            windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(windowLayoutParams);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_notification_msg, null);
        // The close icon and the settings button get listener objects holding this activity and
        // the dialog.
        view.findViewById(R.id.close_iv).setOnClickListener(new CloseDialogListener(MainActivity.this, dialog));
        View tvToSetting = view.findViewById(R.id.btn_go);
        tvToSetting.setSelected(true);
        tvToSetting.setOnClickListener(new GoToSettingsListener(MainActivity.this, dialog));
        dialog.setContentView(view);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * Closes the dialog and has UserSession record that the user closed it. The view argument is
     * not used.
     */
    final void onNotifyDialogLater(Dialog dialog, View view) {
        dialog.dismiss();
        UserSession.getInstance().markNotificationDialogClosed(context);
    }

    /**
     * Closes the dialog and opens the system page for this app's notifications. The intent depends
     * on the API level, and app details is the fallback below Android 5.0.
     */
    final void openNotificationSettings(Dialog dialog, View view) {
        dialog.dismiss();
        Intent intent = new Intent();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // From API 26 the system reads the package from EXTRA_APP_PACKAGE.
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //这种方案适用于 API21——25，即 5.0——7.1 之间的版本可以使用
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // For API 21 to 25 the package and uid are passed as the plain "app_package" and
            // "app_uid" extras.
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else { //其他版本跳转至应用详情
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Below API 21 the app details page is opened through a "package:" URI.
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        // The intent is given a new-task flag before it is started.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    //  通知权限是否开启
    public boolean areNotificationsEnabled2(Context context) {
        boolean result = false;
        try {
            NotificationManagerCompat notification = NotificationManagerCompat.from(context);
            result = notification.areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Compares two string constants, so the result never changes at runtime.
     */
    public static boolean isClassroomApp() {
        return "com.bkclassroom".equals("com.tfking_bankrecruit");
    }

    /**
     * True only when the constant matches one of the listed cases. Both the home and "my" tabs
     * then use the BKTK fragments, and resolveTemplateId forces template 4.
     */
    public static boolean isModuleApp() {
        switch ("com.tfking_bankrecruit") {
            case "com.bkquestionbank_abuilding":
            case "cn.bkw_cpa":
            case "cn.bkw_builderstw":
            case "cn.bkw_fund":
            case "com.bkquestionbank_teacher":
            case "cn.bkw_futures":
            case "com.bkquestionbank_institute":
            case "cn.bkw_bank":
            case "com.bkquestionbank_bankrecruit":
            case "cn.bkw_securities":
            case "cn.bkw_middle_accounts":
            case "cn.bkw_middle_economists":
            case "cn.bkw_account_sub":
                return true;
        }
        return false;
    }

    /**
     * True only for the listed cases, in which case resolveTemplateId forces template 3.
     */
    public static boolean isCloudApp() {
        switch ("com.tfking_bankrecruit") {
            case "com.cloudquestionbank_junioraccountant":
            case "com.cloudquestionbank_erjian":
            case "com.cloudquestionbank_fund":
            case "com.cloudquestionbank_health":
            case "com.cloudquestionbank_teacher":
            case "com.cloudquestionbank_meconomist":
            case "com.cloudquestionbank_futures":
            case "com.cloudquestionbank_institute":
            case "com.cloudquestionbank_abuilding":
            case "com.cloudquestionbank_bank":
            case "com.cloudquestionbank_bankrecruit":
            case "com.cloudquestionbank_security":
            case "com.cloudquestionbank_maccounting":
            case "com.cloudquestionbank_registaccountant":
            case "cn.yutk_fire":
                return true;
        }
        return false;
    }

    /**
     * Switches on the same constant as the other checks, so its result is fixed as well.
     */
    public static boolean isTfkingApp() {
        switch ("com.tfking_bankrecruit") {
            case "com.cqwgquestionbank_firetfw":
            case "com.prisavan_registaccountanttfw":
            case "com.prisavan_abuildingtfw":
            case "com.tfking_junioraccountant":
            case "com.tfking_teacher":
            case "com.tfking_fund":
            case "com.tfking_securities":
            case "com.tfking_erjian":
            case "com.tfking_meconomist":
            case "com.tfking_maccounting":
            case "com.tfking_health":
            case "com.tfking_bank":
            case "com.tfking_institute":
            case "com.tfking_futures":
            case "com.tfking_bankrecruit":
                return true;
        }
        return false;
    }

    public static boolean isDisabledApp() {
        switch ("com.tfking_bankrecruit") {
        }
        return false;
    }

    /**
     * Sends the device uuid, user id, package name, market, visitor flag ("1" or "0") and platform
     * "2" to addGIOMsg. The success reply is ignored, and only a failure is shown, as a network
     * error.
     */
    private void bindGrowingIo() {
        Map<String, String> params = new HashMap<>(8);
        params.put("phone_uuid", App.getPhoneUuid(context));
        params.put("userid", App.getUser(context).getUid());
        params.put("package_name", "com.tfking_bankrecruit");
        params.put("market", App.market);
        params.put("is_visitor", App.isVisitor ? "1" : "0");
        params.put("platform", "2");
        HttpRequestHelper.request(context, requestTag, App.baseUrl + "/index/addGIOMsg", "添加gio绑定信息", params, response -> {

        }, error -> {
            showNetworkError();
        });
    }
}
