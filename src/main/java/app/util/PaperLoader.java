/*
 * Requests exercise papers from the study server and sends the user to the screen that fits each
 * JSON reply. Settings from the constructors and setters (course, unit, knowledge point, learn
 * type, analysis mode, source, challenge data) are copied into request parameters and later into
 * intent extras. loadLastPaper, requestNewPaper and loadRecordPaper each show the activity's
 * loading indicator and send one request through HttpRequestHelper, and each of the three inner
 * listeners hides it first. A last-paper reply can chain into a new-paper or record-paper request,
 * and the new-paper listener reads the finishAfterStart flag that requestNewPaper set.
 */
package app.util;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prisavan.App;
import com.prisavan.activities.BaseActivity;
import com.prisavan.activities.SelectServicesActivity;
import com.prisavan.activities.SignAnAgreementActivity;
import com.prisavan.bean.TestPaperNew;
import com.prisavan.loginandregister.ChooseLoginModeActivity;
import com.prisavan.question.QuestionAct;
import com.prisavan.question.ReportActNew;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tfking_bankrecruit.R;

import java.util.HashMap;

import org.json.JSONObject;

public class PaperLoader {
    private String courseId;
    private String unitId;
    /**
     * Empty by default; kpid is sent to the server only when this is non-empty, but it is always
     * passed on as the kpId extra.
     */
    private String knowledgePointId = "";   // 指定知识点的考点练习ID
    private BaseActivity activity;
    /**
     * Replaced with a new instance on each new-paper or record-paper request, because both replies
     * share this handler.
     */
    private NewPaperListener newPaperListener;  // 新建试卷响应侦听器
    private LastPaperListener lastPaperListener;  // 上次试卷响应侦听器
    private PaperErrorListener errorListener;

    /**
     * Sent as the type parameter; 17 also sets isorder to "1", and 13 adds the studytype extra
     * when the question screen opens.
     */
    private int learnType;
    /**
     * Set by requestNewPaper and read when the new-paper reply arrives; loadRecordPaper leaves it
     * as it was, so a record load keeps the last value.
     */
    private boolean finishAfterStart = false;
    private String typeTitle;
    /**
     * "2" makes the last-paper listener ask before reusing an earlier paper; both the question and
     * report screens get it as isAnalysisMode.
     */
    private String analysisMode = "0";
    /**
     * Sent as the from parameter only when non-null and non-empty.
     */
    private String from = "";

    /**
     * unitId stays null here until setUnitId or loadLastPaper sets it; a null courseId is filled
     * from the current global course only by loadLastPaper and its report branch.
     */
    public PaperLoader(BaseActivity activity, int learnType, String typeTitle, String courseId) {
        this.activity = activity;
        this.learnType = learnType;
        this.typeTitle = typeTitle;
        this.courseId = courseId;
    }

    public PaperLoader(BaseActivity activity, int learnType, String typeTitle, String courseId, String knowledgePointId) {
        this.activity = activity;
        this.learnType = learnType;
        this.typeTitle = typeTitle;
        this.courseId = courseId;
        this.knowledgePointId = knowledgePointId;
    }

    public PaperLoader(BaseActivity activity, int learnType, String typeTitle, String courseId, String knowledgePointId, String unitId) {
        this.activity = activity;
        this.learnType = learnType;
        this.typeTitle = typeTitle;
        this.courseId = courseId;
        this.knowledgePointId = knowledgePointId;
        this.unitId = unitId;
    }

    /**
     * studyType comes before typeTitle in this argument order, unlike the other constructors.
     */
    public PaperLoader(BaseActivity activity, int learnType, String studyType, String typeTitle, String courseId, String knowledgePointId, String unitId) {
        this.activity = activity;
        this.learnType = learnType;
        this.typeTitle = typeTitle;
        this.courseId = courseId;
        this.knowledgePointId = knowledgePointId;
        this.unitId = unitId;
        this.studyType = studyType;
    }

    /**
     * Forwarded as the studytype extra only when learnType is 13.
     */
    private  String  studyType="";

    /**
     * These six challenge values are added to the question screen's intent only when zqId is
     * non-empty.
     */
    private String zqTimer;     // 闯关学习参数
    private String zqTitle;
    private String zqQuestionNum;
    private String zqType;
    private String zqLevel;
    private String zqId;

    /**
     * 设置闯关的信息
     */
    public void setZqInfo(String zqTimer, String zqTitle, String zqQuestionNum, String zqType, String zqLevel, String zqId) {
        this.zqTimer = zqTimer;
        this.zqTitle = zqTitle;
        this.zqQuestionNum = zqQuestionNum;
        this.zqType = zqType;
        this.zqLevel = zqLevel;
        this.zqId = zqId;
    }

    /**
     * 设置单元ID
     */
    public PaperLoader setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    /**
     * 设置分析模式
     */
    public PaperLoader setAnalysisMode(String mode) {
        this.analysisMode = mode;
        return this;
    }

    /**
     * 设置试题来源
     */
    public PaperLoader setFrom(String from) {
        this.from = from;
        return this;
    }

    /**
     * 异步加载上次学习的试卷
     */
    public void loadLastPaper(String unitId) {
        // Overwrites the field, so any new-paper or record-paper request triggered by the reply
        // uses this unit too.
        this.unitId = unitId;
        // 如果课程ID未指定，则使用全局课程ID
        if (courseId == null) {
            // Stored in the field, so later requests and the report screen reuse the fallback
            // course.
            courseId = App.getInstance().currentCourse.getId();
        }

        // 发送获取上次试卷请求
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", App.getUser(activity).getUid());
        map.put("sessionid", App.getUser(activity).getSessionid());
        map.put("courseid", courseId);
        map.put("unitid", unitId);
        map.put("market", App.market);
        map.put("type", learnType + "");

        // TextUtils.isEmpty treats null as empty, so a null knowledge point is simply left out.
        if (!TextUtils.isEmpty(knowledgePointId)) {
            map.put("kpid", knowledgePointId);
        }
        if (from != null && !from.isEmpty()) {
            map.put("from", from);
        }

        // Shown before sending; the success and error listeners call hideLoading as their first
        // step.
        activity.showLoading(true);
        lastPaperListener = new LastPaperListener();
        errorListener = new PaperErrorListener();
        String url = App.serverUrl + "/study/getLastPaper";
        String alias = "【考点练习】获取上次学习试卷";
        // The class's simple name is passed as the request tag.
        HttpRequestHelper.sendRequest(activity, this.getClass().getSimpleName(), url, alias, map, lastPaperListener, errorListener);
    }

    /**
     * 异步加载试卷
     */
    public void loadNewPaper() {
        // Passes false, so the current screen stays open after the question screen starts.
        requestNewPaper(false);
    }

    /**
     * 异步加载试卷
     *
     * @param finishAfterStart 启动后结束当前页面
     */
    public void requestNewPaper(boolean finishAfterStart) {
        this.finishAfterStart = finishAfterStart;

        // 发送新建试卷请求
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", App.getUser(activity).getUid());
        map.put("sessionid", App.getUser(activity).getSessionid());
        map.put("courseid", courseId);
        map.put("unitid", unitId);
        map.put("market", App.market);
        map.put("type", learnType + "");
        // Order flag is "1" only for learnType 17, otherwise "0".
        map.put("isorder", learnType == 17 ? "1" : "0");

        if (!TextUtils.isEmpty(knowledgePointId)) {
            map.put("kpid", knowledgePointId);
        }
        if (from != null && !from.isEmpty()) {
            map.put("from", from);
        }

        activity.showLoading(true);
        newPaperListener = new NewPaperListener();
        errorListener = new PaperErrorListener();
        String url = App.serverUrl + "/study/loadnewpaper";
        String alias = "【考点练习】获取新试卷";
        HttpRequestHelper.sendRequest(activity, this.getClass().getSimpleName(), url, alias, map, newPaperListener, errorListener);
    }

    /**
     * 异步加载某试卷
     * 作用：答题报告或历史试卷
     */
    public void loadRecordPaper(String paperId) {
        // 发送获取记录试卷请求
        HashMap<String, String> map = new HashMap<String, String>();
        // Unlike the other two requests, no kpid is sent here; the reply goes to the same
        // NewPaperListener, so a record paper opens in QuestionAct like a new one.
        map.put("uid", App.getUser(activity).getUid());
        map.put("sessionid", App.getUser(activity).getSessionid());
        map.put("courseid", courseId);
        map.put("unitid", unitId);
        map.put("market", App.market);
        map.put("paperid", paperId);
        map.put("type", learnType + "");
        if (from != null && !from.isEmpty()) {
            map.put("from", from);
        }

        activity.showLoading(true);
        newPaperListener = new NewPaperListener();
        errorListener = new PaperErrorListener();
        String url = App.serverUrl + "/study/loadrecordpaper";
        String alias = "【考点练习】获取答题报告或历史试卷";
        HttpRequestHelper.sendRequest(activity, this.getClass().getSimpleName(), url, alias, map, newPaperListener, errorListener);
    }


    /**
     * 登录提示
     */
    public void showLoginPopup() {
        // 设置窗口特性
        final Dialog dalog = new Dialog(activity);
        // With both flags off, neither a back press nor an outside tap closes the dialog; only its
        // two buttons do.
        dalog.setCanceledOnTouchOutside(false); //外部点击取消
        dalog.setCancelable(false); // 取消
        View view = LayoutInflater.from(activity).inflate(R.layout.com_brush_login_popw, null);
        Window dialogWindow = dalog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dalog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is sized to the whole display, so the popup layout covers the screen.
        lp.height = d.getHeight();// 高度
        lp.width = d.getWidth();// 宽度
        dialogWindow.setAttributes(lp);

        // 点击事件
        view.findViewById(R.id.popw_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Login button opens the login-mode screen and closes the popup, leaving the host
                // activity open.
                Intent i = new Intent(activity, ChooseLoginModeActivity.class);
                activity.startActivity(i);
                dalog.dismiss();
            }
        });
        view.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Close button finishes the host activity as well as the dialog, since the paper
                // can't load without login.
                activity.finish();
                dalog.dismiss();
            }
        });
        dalog.setContentView(view);
        dalog.show();
        VdsAgent.showDialog(dalog);
    }


    /**
     * 请求异常处理
     */
    class PaperErrorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Any network failure hides loading and shows a generic network error toast; the
            // server message is not read here.
            activity.hideLoading();
            activity.showToast(R.string.network_error);
        }
    }

    /**
     * 获取上次学习的试卷响应
     */
    class LastPaperListener implements Response.Listener {
        @Override
        public void onResponse(Object response) {
            activity.hideLoading();
            try {
                // A reply that isn't valid JSON throws into the catch below, which shows the
                // unknown error toast.
                JSONObject obj = new JSONObject(response.toString());
                // optInt gives 0 when errcode is missing or not a number, so such a reply takes
                // the success path; optString gives "" for a missing key.
                int errorCode = obj.optInt("errcode");
                String errerMsg = obj.optString("errmsg");

                if (errorCode == 0) {

                    // A missing paperid reads as "", which is not "0", so it takes the else branch
                    // rather than starting a new paper.
                    if (TextUtils.equals("0", obj.optString("paperid"))) {
                        // 试卷ID为0时创建新试卷
                        loadNewPaper();
                    } else {
                        // In mode "2" the user always chooses: confirm reloads the earlier paper
                        // through loadRecordPaper, cancel requests a new one.
                        if (analysisMode.equals("2")) {
                            Resources res = activity.getResources();
                            String title = "是否导入最近一次的学习记录？";
                            String okText = res.getString(R.string.app_confirm);
                            String cancelText = res.getString(R.string.app_cancel);
                            String paperId = obj.optString("paperid");

                            activity.showDialog(null, title, okText, (int i, View view) -> {
                                loadRecordPaper(paperId);
                            }, cancelText, (int i, View view) -> {
                                loadNewPaper();
                            }, true);
                        } else {
                            // CurState "1" opens the report for that paper and "2" offers to
                            // reload it; any other value leaves the user on the current screen
                            // with loading hidden.
                            String curState = obj.optString("CurState");
                            if (TextUtils.equals(curState, "1")) {
                                // 报告页面
                                if (courseId == null) {
                                    // Same global-course fallback as loadLastPaper, so the report
                                    // screen gets a course id.
                                    courseId = App.getInstance().currentCourse.getId();
                                }
                                Intent intent = new Intent();
                                intent.putExtra("learnType", String.valueOf(learnType));
                                intent.putExtra("typetitle", typeTitle);
                                intent.putExtra("unitid", unitId);
                                intent.putExtra("reportPaperId", obj.optString("paperid"));
                                intent.putExtra("isAnalysisMode", analysisMode);
                                intent.putExtra("kpId", knowledgePointId);
                                intent.putExtra("courseid", courseId);
                                intent.setClass(activity, ReportActNew.class);
                                activity.startActivity(intent);
                            } else if (TextUtils.equals(curState, "2")) {
                                Resources res = activity.getResources();
                                String title = "是否导入最近一次的学习记录？";
                                String okText = res.getString(R.string.app_confirm);
                                String cancelText = res.getString(R.string.app_cancel);
                                String paperId = obj.optString("paperid");

                                activity.showDialog(null, title, okText, (int i, View view) -> {
                                    loadRecordPaper(paperId);
                                }, cancelText, (int i, View view) -> {
                                    loadNewPaper();
                                }, true);
                            }
                        }
                    }
                } else if (errorCode == 10004) { //---是否升级题库
                    // Code 10004 offers a course upgrade: confirm opens service selection with
                    // upcoursetag 1, fromid 2 and the course id; the cancel button only hides
                    // loading.
                    String title = "升级题库";
                    String cancelText = "放弃";
                    activity.showDialog(title, errerMsg, "升级题库", (i, v) -> {
                        Intent intent = new Intent(activity, SelectServicesActivity.class);
                        intent.putExtra("upcoursetag", 1);
                        intent.putExtra("fromid", 2);
                        intent.putExtra("courseId", courseId);
                        activity.startActivity(intent);
                    }, cancelText, (i, v) -> {
                        activity.hideLoading();
                    }, true);

                } else if (errorCode == 10003) {
                    //---未签署
                    String title = "您还未签署相关协议，\n请签署后再来学习。";
                    // Code 10003 means the agreement is unsigned: confirm opens the signing screen
                    // for this course with from set to false; the return button only hides
                    // loading.
                    String signNow = "立即签署";
                    String ret = "返 回";
                    activity.showDialog(null, title, signNow, (i, v) -> {
                        activity.startActivity(new Intent(activity, SignAnAgreementActivity.class).putExtra("courseid", courseId).putExtra("from", false));
                    }, ret, (i, v) -> {
                        activity.hideLoading();
                    }, true);
                } else {
                    // Any other nonzero code shows the server's errmsg as a toast.
                    activity.showToast(errerMsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.showToast(R.string.unknown_error);
            }
        }
    }

    /**
     * 获取试卷响应
     */
    class NewPaperListener implements Response.Listener {
        @Override
        public void onResponse(Object response) {
            activity.hideLoading();
            try {
                JSONObject obj = new JSONObject(response.toString());
                int errcode = obj.optInt("errcode");
                String errmsg = obj.optString("errmsg");

                if (errcode == 0) {
                    // The parsed paper is stored on the App singleton and also passed as the
                    // testpaper extra.
                    TestPaperNew tpn = TestPaperNew.parse(obj);
                    Intent intent = new Intent(activity, QuestionAct.class);
                    App.getInstance().testPaper = tpn;
                    intent.putExtra("isAnalysisMode", analysisMode);
                    intent.putExtra("testpaper", tpn);
                    intent.putExtra("learnType", String.valueOf(learnType));
                    intent.putExtra("typetitle", typeTitle);
                    intent.putExtra("unitid", unitId);
                    intent.putExtra("courseid", courseId);
                    // The challenge extras below are added only when zqId is non-empty, and
                    // studytype only when learnType is 13.
                    intent.putExtra("kpId", knowledgePointId);

                    // 闯关
                    if (null != zqId && !zqId.isEmpty()) {
                        intent.putExtra("zqId", zqId);
                        intent.putExtra("zqtimer", zqTimer);
                        intent.putExtra("zqlevel", zqLevel);
                        intent.putExtra("zqquestionNum", zqQuestionNum);
                        intent.putExtra("zqtitle", zqTitle);
                        intent.putExtra("zqtype", zqType);
                    }
                    if (learnType == 13) {
                        intent.putExtra("studytype", studyType);
                    }
                    activity.startActivity(intent);
                    // Finishing after startActivity replaces the current screen with the question
                    // screen when requestNewPaper(true) was used.
                    if (finishAfterStart) {
                        activity.finish();
                    }
                } else if (errcode == 10004) { //---是否升级题库
                    String title = "升级题库";
                    String cancelText = "放弃";
                    activity.showDialog(title, errmsg, "升级题库", (i, v) -> {
                        Intent intent = new Intent(activity, SelectServicesActivity.class);
                        intent.putExtra("upcoursetag", 1);
                        intent.putExtra("fromid", 2);
                        intent.putExtra("courseId", courseId);
                        activity.startActivity(intent);
                    }, cancelText, (i, v) -> {
                        activity.hideLoading();
                    }, true);

                } else if (errcode == 10003) {
                    //---未签署
                    String title = "您还未签署相关协议，\n请签署后再来学习。";
                    String signNow = "立即签署";
                    String ret = "返 回";
                    activity.showDialog(null, title, signNow, (i, v) -> {
                        activity.startActivity(new Intent(activity, SignAnAgreementActivity.class).putExtra("courseid", courseId).putExtra("from", false));
                    }, ret, (i, v) -> {
                        activity.hideLoading();
                    }, true);
                } else if (errcode == 20004) {
                    // Code 20004 opens the login popup only here; the last-paper listener sends
                    // that code to its generic toast branch.
                    showLoginPopup();
                } else {
                    activity.showToast(errmsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.showToast(R.string.unknown_error);
            }
        }
    }
}
