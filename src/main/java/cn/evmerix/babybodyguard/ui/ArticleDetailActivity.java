/*
 * Shows one article or one event: it fetches the detail from the server, renders the HTML body in
 * a WebView under a header image, and for events shows a sign-up form that can be submitted and
 * later revised. onCreate chooses the request from the launch extras, either a push payload routed
 * through propellingMovement or a normal in-app launch, and each request's handler maps the JSON
 * reply onto a bean with Gson. The detail handler's result drives refreshPager, which fills the
 * views and wires the form buttons. The sign-up and revise handlers each store the server's copy
 * of the form as the new comparison baseline and set firstSyntony to record which bean holds it.
 * inputData must run before inputValition or isContentComparison, because both read the string
 * fields it copies out of the edit boxes, not the views themselves.
 */
package cn.evmerix.babybodyguard.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.babybodyguard.MyApplication;
import cn.evmerix.babybodyguard.R;
import cn.evmerix.babybodyguard.bean.ActiviBeanRevise;
import cn.evmerix.babybodyguard.bean.ActivityBean;
import cn.evmerix.babybodyguard.bean.ArticleDetailBean;
import cn.evmerix.babybodyguard.http.ApiRequest;
import cn.evmerix.babybodyguard.http.JsonHttpHandler;
import cn.evmerix.babybodyguard.unit.DebugLog;
import cn.evmerix.babybodyguard.unit.ImageLoaderHelper;
import cn.evmerix.babybodyguard.unit.ToastHelper;
import cn.evmerix.babybodyguard.unit.Unit;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * inputData copies the form text into the seven string fields. firstSyntony, together with
 * mArticleDetailBean, mActivitybean and mActiviBeanRevise, records which server copy of the form
 * the current text is compared against when revising.
 */
public class ArticleDetailActivity extends BaseHeadActivity {
    /**
     * onCreate reads the id extra and the sign-up extra with getInt. A sign-up value of 1 opens
     * the event detail; any other value, including a missing extra read as 0, opens an article.
     */
    public final static String EXTRAS_ARTICLE_ID = "extras_article_id";
    public final static String EXTRAS_ARTICLE_TITLE = "extras_article_title";
    public final static String EXTRAS_ARTICLE_SINGN_UP = "sing_up";
    /**
     * Push payload key. Its presence alone routes onCreate to propellingMovement, and its value is
     * one of the three type constants below.
     */
    public final static String EXTRAS_TS_TYPE = "type";
    /**
     * Push types: 1 loads an event with the sign-up area, 2 sends no request, and 3 loads an
     * article without the sign-up area.
     */
    public final static String EXTRAS_TYPE_1 = "1";
    public final static String EXTRAS_TYPE_2 = "2";
    public final static String EXTRAS_TYPE_3 = "3";
    private WebView mArticleContent;
    private MyApplication myApplication;
    private ImageView mPhoto;
    private TextView mTitle;
    private TextView mTime;
    private ArticleDetailBean mArticleDetailBean;
    private TextView tvTitleDown;

    private LinearLayout mActivtForm;
    private LinearLayout formText;
    private TextView tvRegistrationDeadline;
    private TextView tvEventTime;
    private RelativeLayout butDown;
    private TextView tvEventLocation;
    private EditText edChildName;
    private ImageView mTimeDown;
    private EditText edDate;
    private EditText edFatherName;
    private EditText edContactNumber;
    private EditText edEmail;
    private EditText edNationality;
    private EditText edYourMessage;
    private LinearLayout mSignupContent;
    private LinearLayout mRadioGroup;
    private Button mButtonLeft;
    private Button mButtonRight;// 提交按钮

    private String childNanme;// 儿童姓名
    private String data;//生日日期
    private String fatherName;//父亲姓名
    private String contactNumber;//联系电话
    private String email;//邮箱
    private String nationality;// 国籍
    private String yourMessage;// 您的留言
    /** 判断背景的跳转标识 true 表示文章，false表示报名 */
    private boolean isSignupContent = true;
    /** 文章详情的id */
    int id;
    /** 文章详情的标题 */
    private String title;
    /** 等待对话框 */
    private RelativeLayout detailLoading;
    private Button mButtonRevise;// 修改提交按钮
    /** 修改的类 */
    private ActiviBeanRevise mActiviBeanRevise;
    /** 第一次报名时候的时候对象 */
    private ActivityBean mActivitybean;

    /**
     * Page start and resume are reported to the analytics agent here and ended in onPause, so each
     * visible period is counted under the same page name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("文章详情");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("文章详情");
        MobclickAgent.onPause(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the activity teardown to release its rendering resources.
        mArticleContent.destroy();// 销毁WebView
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every request, toast and dialog below uses mContext, so it has to be set before any
        // request is issued.
        mContext = this;
        setContentView(R.layout.activity_article_detail);
        // Views must be bound before the back button, the extras handling and the requests touch
        // them.
        assignViews();
        showBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When getActivityNumber() returns 1, MainActivity is started with the HIDELOAING
                // extra before this screen finishes. The hardware back key in onKeyDown takes the
                // same path.
                if (getActivityNumber() == 1) {
                    Intent intentStart = new Intent(ArticleDetailActivity.this, MainActivity.class);
                    intentStart.putExtra("HIDELOAING", "S");
                    startActivity(intentStart);
                }
                finish();
            }
        });

        // 接受推送
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The type extra separates a push launch from a normal one. getExtras() is dereferenced
        // directly, so this screen is started with extras.
        String type = intent.getExtras().getString(EXTRAS_TS_TYPE);
        if (type != null) {
            propellingMovement(bundle);// 推送
        } else {
            mSignupContent.setVisibility(View.GONE);
            id = getIntent().getExtras().getInt(EXTRAS_ARTICLE_ID);
            // 传过来的title
            title = getIntent().getExtras().getString(EXTRAS_ARTICLE_TITLE);
            title = "Article Details";
            showTitle(getString(R.string.articles_details));
            // A value of 1 marks an event. The event branch sets isSignupContent to false, so
            // refreshPager later builds the sign-up form.
            int tab = getIntent().getExtras().getInt(EXTRAS_ARTICLE_SINGN_UP);
            if (tab == 1) {
                title = "Activtes Details";
                showTitle(getString(R.string.activties_details));
                isSignupContent = false;
                mSignupContent.setVisibility(View.VISIBLE);
                // Only the zh and en languages issue a request. Any other value from getLanguage()
                // leaves the page without a detail request.
                if (getLanguage().equals("zh")) {
                    addRequestHandle(ApiRequest.getActivtiesListDetail(mContext, id, MyApplication.Chinese, new HttpHandle(mContext)));
                } else if (getLanguage().equals("en")) {
                    addRequestHandle(ApiRequest.getActivtiesListDetail(mContext, id, MyApplication.Englist,
                            new HttpHandle(mContext)));
                }
            } else {
                isSignupContent = true;
                if (getLanguage().equals("zh")) {
                    addRequestHandle(ApiRequest.getArticleDetail(mContext, id, MyApplication.Chinese, new HttpHandle(mContext)));
                } else if (getLanguage().equals("en")) {
                    addRequestHandle(ApiRequest.getArticleDetail(mContext, id, MyApplication.Englist, new HttpHandle(mContext)));
                }
            }

        }
    }

    /**
     * 
     * 推送
     * */
    private void propellingMovement(Bundle bundle) {
        // Push payloads carry their own language code, compared as cn or en rather than the zh
        // that onCreate uses. Other codes send no request.
        String languages = bundle.getString("languages");// 语言
        String type = bundle.getString(EXTRAS_TS_TYPE);// 推送类型
        int id = bundle.getInt("id");// id 推送值
        // A switch on a String compares with equals. type is non-null here because onCreate calls
        // this method only after finding the type extra.
        switch (type) {
            case EXTRAS_TYPE_1:
                isSignupContent = false;
                mSignupContent.setVisibility(View.VISIBLE);
                if (languages.equals("cn")) {
                    addRequestHandle(ApiRequest.getActivtiesListDetail(mContext, id, MyApplication.Chinese, new HttpHandle(mContext)));
                } else if (languages.equals("en")) {
                    addRequestHandle(ApiRequest.getActivtiesListDetail(mContext, id, MyApplication.Englist,
                            new HttpHandle(mContext)));
                }

                break;
            // Type 2 sends no request, so the page keeps its empty views.
            case EXTRAS_TYPE_2:

                break;
            case EXTRAS_TYPE_3:
                isSignupContent = true;
                mSignupContent.setVisibility(View.GONE);
                if (languages.equals("cn")) {
                    addRequestHandle(ApiRequest.getArticleDetail(mContext, id, MyApplication.Chinese, new HttpHandle(mContext)));
                } else if (languages.equals("en")) {
                    addRequestHandle(ApiRequest.getArticleDetail(mContext, id, MyApplication.Englist, new HttpHandle(mContext)));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Fills the page from mArticleDetailBean and does nothing while that bean is still null. It
     * runs after every successful detail response and attaches all click listeners again each
     * time.
     */
    private void refreshPager() {
        if (mArticleDetailBean != null) {
            // 加载报名图片
            ImageLoaderHelper.getImageLoader().displayImage(mArticleDetailBean.image, mPhoto,
                    ImageLoaderHelper.getBaseDisplayImageOptions(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            Log.i("imageUri-->", imageUri);
                            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                            DisplayMetrics displayMetrics = Unit.getDispalyMetrics(mContext);
                            // The image is stretched to the full screen width, and its height is
                            // scaled by the bitmap's aspect ratio in float to avoid integer
                            // division. For example, a 600x400 bitmap on a 1080-pixel-wide screen
                            // gets height 1080 * (400 / 600) = 720.
                            layoutParams.width = displayMetrics.widthPixels;
                            float height = loadedImage.getHeight();
                            float widht = loadedImage.getWidth();
                            layoutParams.height = (int) (layoutParams.width * (height / widht));
                            view.setLayoutParams(layoutParams);

                            DebugLog.i(" layoutParams.height :" + layoutParams.height);
                            DebugLog.i(" layoutParams.width :" + layoutParams.width);
                            DebugLog.i(" loadedImage.getHeight() :" + loadedImage.getHeight());
                            DebugLog.i(" loadedImage.getWidth() :" + loadedImage.getWidth());
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
            // Only event pages reach the form logic. Articles go straight to the shared title,
            // time and body below.
            if (!isSignupContent) {
                // When form_show is false, the event facts are shown but the input form is hidden,
                // so the user cannot sign up from this page.
                if (!mArticleDetailBean.form_show) {
                    // 点击报名 且form_show 为FALSE 隐藏编辑框 显示按钮
                    mSignupContent.setVisibility(View.VISIBLE);
                    mActivtForm.setVisibility(View.GONE);
                    tvTitleDown.setText(mArticleDetailBean.title);
                    tvRegistrationDeadline.setText(getString(R.string.RegistrationDeadline) + ": " + mArticleDetailBean.deadline);
                    tvEventTime.setText(getString(R.string.EventTime) + ": " + mArticleDetailBean.event_time);
                    tvEventLocation.setText(getString(R.string.EventLocation) + ": " + mArticleDetailBean.event_location);
                } else if (mArticleDetailBean.form_show) {
                    // 点击报名 且form_show 为TRUE 显示编辑框 提交按钮
                    mSignupContent.setVisibility(View.VISIBLE);
                    tvTitleDown.setText(mArticleDetailBean.title);
                    tvRegistrationDeadline.setText(getString(R.string.RegistrationDeadline) + ": " + mArticleDetailBean.deadline);
                    tvEventTime.setText(getString(R.string.EventTime) + ": " + mArticleDetailBean.event_time);
                    tvEventLocation.setText(getString(R.string.EventLocation) + ": " + mArticleDetailBean.event_location);
                    // is_registration means the user already signed up. The saved entries are put
                    // back into the boxes, and the submit/reset group is swapped for the revise
                    // button.
                    if (mArticleDetailBean.is_registration) {
                        edChildName.setText(mArticleDetailBean.activity.child_name);// 儿童姓名
                        edDate.setText(mArticleDetailBean.activity.birth);// 日期
                        edFatherName.setText(mArticleDetailBean.activity.parent_name);// 父亲姓名
                        edContactNumber.setText(mArticleDetailBean.activity.contact_number);// 联系电话
                        edEmail.setText(mArticleDetailBean.activity.e_mail);// 邮箱
                        edNationality.setText(mArticleDetailBean.activity.nationality);// 国籍
                        edYourMessage.setText(mArticleDetailBean.activity.message);// 您的留言
                        mRadioGroup.setVisibility(View.GONE);
                        mButtonRevise.setVisibility(View.VISIBLE);
                    }
                    // Submit copies the fields, validates them and sends the sign-up in the
                    // current language. When inputValition returns true it has already shown the
                    // loading view, and the SignUpHttpHandle onFinish hides it.
                    mButtonRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            inputData();// 输入数据
                            boolean is = inputValition();// 数据监测
                            if (is) {
                                // 数据的提交
                                if (getLanguage().equals("zh")) {
                                    addRequestHandle(ApiRequest.setSignUp(mContext, id, childNanme, data, fatherName, contactNumber, email,
                                            nationality, yourMessage, MyApplication.Chinese, new SignUpHttpHandle(mContext)));
                                } else if (getLanguage().equals("en")) {
                                    addRequestHandle(ApiRequest.setSignUp(mContext, id, childNanme, data, fatherName, contactNumber, email,
                                            nationality, yourMessage, MyApplication.Englist, new SignUpHttpHandle(mContext)));
                                }
                            }
                        }
                    });

                    // Revise is refused with a toast when isRevise reports that the text matches
                    // the last saved copy. The hideLoading call undoes the loading view that a
                    // passing inputValition inside isRevise has shown.
                    mButtonRevise.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean isTab = isRevise(); // 是否可以修改
                            if (!isTab) {
                                // 不可以 修改；isRevise 的检测已显示等待界面
                                hideLoading();
                                ToastHelper.ShowToast(getString(R.string.You_need_to_modify_the_information_in_order_to_submit), mContext);
                            } else if (isTab) {
                                // 可以修改
                                inputData();// 输入数据
                                boolean isValition = inputValition();// 数据合法性的检测
                                if (isValition) {
                                    // 数据的修改
                                    if (getLanguage().equals("zh")) {
                                        showLoading();
                                        addRequestHandle(ApiRequest.setRevise(mContext, id, childNanme, data, fatherName, contactNumber, email,
                                                nationality, yourMessage, MyApplication.Chinese, new setReviseHttpHandle(mContext)));
                                    } else if (getLanguage().equals("en")) {
                                        addRequestHandle(ApiRequest.setRevise(mContext, id, childNanme, data, fatherName, contactNumber, email,
                                                nationality, yourMessage, MyApplication.Englist, new setReviseHttpHandle(mContext)));
                                    }
                                }
                            }
                        }
                    });

                    mButtonLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setEdClear();// 重置
                        }
                    });
                    // inputData runs first so that isNull sees the pre-filled values. Submit
                    // starts disabled only when all seven boxes are empty; after that, the
                    // watchers added by isDateNull keep the button state updated.
                    inputData();
                    isNull();
                    isDateNull();
                }
            }
            // 设置报名 时候日期不可以编辑
            edDate.setInputType(InputType.TYPE_NULL);
            mTitle.setText(mArticleDetailBean.title);
            mTime.setText(mArticleDetailBean.time);
            /* 加载数据 */
            mArticleContent.loadDataWithBaseURL(null, getLoadData(mArticleDetailBean.content_html), "text/html", "UTF-8", null);

            // Both the calendar icon and the date box open the picker preset to today. They read
            // the current date into mYear, mMonthOfYear and mDayOfMonth before calling setTime.
            mTimeDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar calendar = Calendar.getInstance(Locale.CHINA);
                    mYear = calendar.get(Calendar.YEAR);
                    mMonthOfYear = calendar.get(Calendar.MONTH);
                    mDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                    setTime();// 显示日期选择对话框
                }
            });

            edDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar calendar = Calendar.getInstance(Locale.CHINA);
                    mYear = calendar.get(Calendar.YEAR);
                    mMonthOfYear = calendar.get(Calendar.MONTH);
                    mDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                    setTime();// 显示日期选择对话框
                }
            });
        }
    }

    /**
     * 重置数据
     * */
    private void setEdClear() {
        // Only the edit text is cleared. The string fields are refreshed by the text watcher on
        // each box, and the last box cleared is the message box, so its empty text leaves submit
        // and revise disabled after a reset.
        edChildName.getText().clear();
        edDate.getText().clear();
        edFatherName.getText().clear();
        edContactNumber.getText().clear();
        edEmail.getText().clear();
        edNationality.getText().clear();
        edYourMessage.getText().clear();
    }

    /**
     * Submit is disabled only when all seven strings are empty. A single filled value leaves the
     * button as it is.
     */
    private void isNull() {
        // 判断输入框是否为空
        if (TextUtils.isEmpty(childNanme) && TextUtils.isEmpty(data) && TextUtils.isEmpty(fatherName) && TextUtils.isEmpty(contactNumber)
                && TextUtils.isEmpty(email) && TextUtils.isEmpty(nationality) && TextUtils.isEmpty(yourMessage)) {

            // setPressed(true) gives the disabled button its pressed look in addition to disabling
            // it.
            mButtonRight.setPressed(true);
            mButtonRight.setEnabled(false);
            mButtonRight.setClickable(false);
        }
    }

    protected void onRestart() {
        super.onRestart();
    };

    // 设置对话框

    int mYear;
    /**
     * mMonthOfYear is zero-based, as Calendar and DatePicker give it. updateTime adds one when
     * writing the month into the date box.
     */
    int mMonthOfYear;
    int mDayOfMonth;
    DatePickerDialog.OnDateSetListener dateSetListener;

    /**
     * Each call builds a fresh listener and dialog that open at mYear, mMonthOfYear and
     * mDayOfMonth. The chosen date overwrites those three fields and is then written to the date
     * box.
     */
    private void setTime() {

        dateSetListener = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                System.out.println("year--->" + year + "monthOfYear---->" + monthOfYear + "dayOfMonth---->" + dayOfMonth);

                mYear = year;
                mMonthOfYear = monthOfYear;
                mDayOfMonth = dayOfMonth;
                updateTime();
            }
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, dateSetListener, mYear, mMonthOfYear, mDayOfMonth);
        datePickerDialog.show();
    }

    private void isDateNull() {
        // 判断输入框内容是否有修改改变（提交按钮）
        edChildName.addTextChangedListener(textWatcher);
        edDate.addTextChangedListener(textWatcher);
        edContactNumber.addTextChangedListener(textWatcher);
        edNationality.addTextChangedListener(textWatcher);
        edEmail.addTextChangedListener(textWatcher);
        edYourMessage.addTextChangedListener(textWatcher);
        edFatherName.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable edit) {
            // inputData refreshes the string fields first. Only the box just edited is checked:
            // emptying any one box disables both submit and revise, and typing into any one box
            // enables both even if other boxes are still empty. The full check is left to
            // inputValition when a button is clicked.
            inputData();
            if (edit.toString().equals("")) {
                mButtonRight.setPressed(true);
                mButtonRight.setEnabled(false);
                mButtonRight.setClickable(false);
                // 不可以修改
                mButtonRevise.setPressed(true);
                mButtonRevise.setEnabled(false);
                mButtonRevise.setClickable(false);
            } else {
                mButtonRight.setPressed(false);
                mButtonRight.setEnabled(true);
                mButtonRight.setClickable(true);
                // 可以修改
                mButtonRevise.setPressed(false);
                mButtonRevise.setEnabled(true);
                mButtonRevise.setClickable(true);
            }

        }
    };

    /** 数据来源：1 报名后，2 详情加载后，3 修改后 */
    private int firstSyntony = 0;

    private void updateTime() {
        String language = getLanguage();
        if (language.equals("en")) {
            // The month is shifted from zero-based to one-based. Picking day 5 of the first month
            // writes 5-1-year in English and year-1-5 in Chinese; any other language leaves the
            // box unchanged.
            edDate.setText(new StringBuilder().append(mDayOfMonth).append("-").append(mMonthOfYear + 1).append("-").append(mYear));
        } else if (language.equals("zh")) {
            edDate.setText(new StringBuilder().append(mYear).append("-").append((mMonthOfYear + 1)).append("-").append(mDayOfMonth));
        }
    }

    /**
     * 判断是否可以修改,进行输入检测 是否所有的文本框都不为空
     */
    public boolean isRevise() {
        // When validation fails, this returns true without comparing, so the click handler goes on
        // to its own inputValition, which shows the field error again. When validation passes, the
        // result is whether the text differs from the saved copy, and the loading view that
        // inputValition showed is still up.
        boolean isTabs = false;
        inputData();
        isTabs = inputValition();
        if (isTabs) {
            isTabs = isContentComparison();
        } else {
            return true;
        }
        return isTabs;
    }

    /*
     * 检测 内容是否有改变 true 可以修改，false 不可以修改
     * */
    public boolean isContentComparison() {
        // Returns false only when every one of the seven trimmed values equals the baseline chosen
        // by firstSyntony. While firstSyntony is 0, no case matches and the result stays true.
        inputData();
        boolean isTaxt = true;
        switch (firstSyntony) {
        // Case 1: the baseline is the ActivityBean returned by the sign-up request.
        case 1:
            // 变化过一次
            if (mActivitybean.child_name.equals(childNanme) && mActivitybean.birth.equals(data) && mActivitybean.parent_name.equals(fatherName)
                    && mActivitybean.contact_number.equals(contactNumber) && mActivitybean.e_mail.equals(email)
                    && mActivitybean.nationality.equals(nationality) && mActivitybean.message.equals(yourMessage)) {
                isTaxt = false;
            }
            break;
        // Case 2: the baseline is the registration embedded in the loaded detail.
        case 2:
            // 第一次进入
            if (mArticleDetailBean.activity.child_name.equals(childNanme) && mArticleDetailBean.activity.birth.equals(data)
                    && mArticleDetailBean.activity.parent_name.equals(fatherName)
                    && mArticleDetailBean.activity.contact_number.equals(contactNumber)
                    && mArticleDetailBean.activity.e_mail.equals(email) && mArticleDetailBean.activity.nationality.equals(nationality)
                    && mArticleDetailBean.activity.message.equals(yourMessage)) {
                isTaxt = false;
            }
            break;
        // Case 3: the baseline is the ActiviBeanRevise returned by the last revise.
        case 3:
            // 变化过二次
            if (mActiviBeanRevise.child_name.equals(childNanme) && mActiviBeanRevise.birth.equals(data) && mActiviBeanRevise.parent_name.equals(fatherName)
                    && mActiviBeanRevise.contact_number.equals(contactNumber) && mActiviBeanRevise.e_mail.equals(email) && mActiviBeanRevise.nationality.equals(nationality)
                    && mActiviBeanRevise.message.equals(yourMessage)) {
                isTaxt = false;
            }
            break;

        }
        return isTaxt;
    }

    /**
     * 
     * 绑定界面控件
     */
    private void assignViews() {
        // All lookups resolve against activity_article_detail, which onCreate sets as the content
        // view before this call.
        butDown = (RelativeLayout) findViewById(R.id.but_down);
        detailLoading = (RelativeLayout) findViewById(R.id.loading_sign_up);
        mSignupContent = (LinearLayout) findViewById(R.id.sign_up_content);
        mPhoto = (ImageView) findViewById(R.id.photo);
        mTitle = (TextView) findViewById(R.id.title);
        mTime = (TextView) findViewById(R.id.time);
        mArticleContent = (WebView) findViewById(R.id.articleContent);

        mActivtForm = (LinearLayout) findViewById(R.id.activt_form);
        mTimeDown = (ImageView) findViewById(R.id.iv_time_down);// 时间选择器的显示
        mRadioGroup = (LinearLayout) findViewById(R.id.radiogroup_submit);// 提交 按钮
        mButtonLeft = (Button) findViewById(R.id.radiobutton_left);// 重置按钮
        mButtonRight = (Button) findViewById(R.id.radiobutton_right);// 提交按钮
        mButtonRevise = (Button) findViewById(R.id.button_revise);// 修改提交按钮
        tvRegistrationDeadline = (TextView) findViewById(R.id.registration_deadline);
        tvEventTime = (TextView) findViewById(R.id.event_time);
        tvEventLocation = (TextView) findViewById(R.id.event_location);
        tvTitleDown = (TextView) findViewById(R.id.title_down);
        edChildName = (EditText) findViewById(R.id.ed_childName);// 儿童姓名
        edDate = (EditText) findViewById(R.id.ed_date);// 日期
        edFatherName = (EditText) findViewById(R.id.ed_father_name);// 父亲的名字
        edContactNumber = (EditText) findViewById(R.id.ed_contact_number);// 联系电话
        edEmail = (EditText) findViewById(R.id.ed_email);// 邮箱
        edNationality = (EditText) findViewById(R.id.ed_nationality);// 国籍
        edYourMessage = (EditText) findViewById(R.id.ed_your_message);// 您的留言
    }

    /**
     *  这里是得到数据的方法
     * */
    private void inputData() {
        // Text is trimmed, so input of only whitespace counts as empty for the TextUtils.isEmpty
        // checks, and added leading or trailing spaces do not count as a change in
        // isContentComparison.
        childNanme = edChildName.getText().toString().trim();// 儿童姓名
        data = edDate.getText().toString().trim();//生日日期
        fatherName = edFatherName.getText().toString().trim();//父亲姓名
        contactNumber = edContactNumber.getText().toString().trim();//联系电话
        email = edEmail.getText().toString().trim();//邮箱
        nationality = edNationality.getText().toString().trim();// 国籍
        yourMessage = edYourMessage.getText().toString().trim();// 您的留言

    }

    /**
     *  数据合法性 的检测
     * */

    private boolean inputValition() {
        boolean cancel = false;
        View focusView = null;
        // s holds the first character of the contact number, or an empty string when there is
        // none, so charAt never runs on an empty value.
        String s = TextUtils.isEmpty(contactNumber) ? "" : String.valueOf(contactNumber.charAt(0));

        // The checks stop at the first failing field, in form order. That field's toast is shown
        // and the field takes focus.
        if (TextUtils.isEmpty(childNanme)) {
            // 名字为空
            focusView = edChildName;
            cancel = true;
            ToastHelper.ShowToast(R.string.error_child_Name, mContext);// 儿童姓名不能为空
        } else if (TextUtils.isEmpty(data)) {
            focusView = edDate;
            cancel = true;
            ToastHelper.ShowToast(R.string.error_Date_of_Birth, mContext);// 生日日期不能为空
        } else if (TextUtils.isEmpty(fatherName)) {
            focusView = edFatherName;
            cancel = true;
            ToastHelper.ShowToast(R.string.error_Father_Name, mContext);// 父亲姓名不能为空
        } else if (TextUtils.isEmpty(contactNumber)) {
            focusView = edContactNumber;
            cancel = true;
            ToastHelper.ShowToast(R.string.error_Contact_Numeber, mContext);// 联系电话不能为空
        } else if (contactNumber.length() == 11 && "1".equals(s)) {

            if (TextUtils.isEmpty(email)) {
                focusView = edEmail;
                cancel = true;
                ToastHelper.ShowToast(R.string.error_E_mail, mContext);// 邮箱地址不能为空
            } else if (!verifyMailbox(email)) {
                focusView = edEmail;
                cancel = true;
                ToastHelper.ShowToast(getString(R.string.error_verify_Mailbox), mContext);
            } else if (TextUtils.isEmpty(nationality)) {
                focusView = edNationality;
                cancel = true;
                ToastHelper.ShowToast(R.string.error_Nationality, mContext);// 国籍不能为空
            } else if (TextUtils.isEmpty(yourMessage)) {
                focusView = edYourMessage;
                cancel = true;
                ToastHelper.ShowToast(R.string.error_YourMessage, mContext);// 留言不能为空
            }
        } else {
            focusView = edContactNumber;
            cancel = true;
            ToastHelper.ShowToast(getString(R.string.error_Contact_Numeber_form), mContext);// 联系电话格式不对
        }

        if (cancel) {
            // There was an error; focus the first form field with an error.
            focusView.requestFocus();
        } else {
            // Success shows the loading view before returning true. Callers that receive true
            // either send a request whose onFinish hides it, or, as the revise button does when
            // nothing changed, hide it themselves.
            showLoading();
            return true;
        }
        return false;
    }

    /**
     * 
     * 邮箱验证
     * */
    private boolean verifyMailbox(String email) {
        // Accepts optional surrounding whitespace, then a word whose further parts may be joined
        // by a dot, then @, then a domain of letters and digits joined by - or ., ending in a dot
        // and a letters-only suffix, with case ignored. A domain with no dot after the @ fails.
        Pattern pat = Pattern.compile("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$", Pattern.CASE_INSENSITIVE);
        Matcher mat = pat.matcher(email);
        boolean re = mat.matches();
        System.out.println("---re---" + re);
        return re;
    }

    /**
     * 重写按键监听 返回显示报名页面
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as the title-bar back button. After finish(), the key event
        // is still passed to the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {// 按下后退的key

            if (getActivityNumber() == 1) {
                Intent intentStart = new Intent(ArticleDetailActivity.this, MainActivity.class);
                intentStart.putExtra("HIDELOAING", "S");
                startActivity(intentStart);
            }
            finish();// 结束本activity
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 
     * 将内容包装成html 页面
     * */
    private String getLoadData(String mData) {
        // Wraps the server HTML in a page whose viewport matches the device width and whose CSS
        // scales images and videos to the full width. The onload script adds 12px side padding to
        // headings and to paragraphs that hold no image, iframe or video, so media stays edge to
        // edge while text is inset.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<!DOCTYPE html>\n"
                + "<html>\n"
                + "<head>\n"
                + "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\">\n"
                + "    <title></title>\n"
                + "    <style type=\"text/css\">\n"
                + "        body{\n"
                + "        margin:8px}\n"
                + "        img{\n"
                + "        height:auto;\n"
                + "        text-align:center;\n"
                + "        width:100%;\n"
                + "        max-width:100%;\n"
                + "        margin:0px\n"
                + "        }\n"
                + "        video{\n"
                + "        text-align:center;\n"
                + "        width:100%;\n"
                + "        margin:0px\n"
                + "        max-width:100%;\n"
                + "        }\n\n"
                + "    </style>\n"
                + "<script type=\"text/javascript\">\n"
                + "window.onload =function(){\n"
                + "    var list =  document.getElementsByTagName(\"p\");\n"
                + "       \n"
                + "      for (var i = 0; i < list.length; i++) {\n"
                + "           var  item = list[i];\n"
                + "            var has_img = item.getElementsByTagName('img');\n"
                + "            var has_iframe = item.getElementsByTagName('iframe');\n"
                + "            var has_video = item.getElementsByTagName('video');\n"
                + "            if(has_img.length>0||has_iframe.length>0||has_video.length>0){\n"
                + "               \n"
                + "            }else{\n"
                + "                 item.style.paddingLeft=\"12px\";\n"
                + "                  item.style.paddingRight=\"12px\";\n"
                + "            }\n"
                + "      }\n"
                + "       var list =  document.querySelectorAll(\"h1,h2,h3,h4,h5,h6\");\n"
                + "           for (var i = 0; i < list.length; i++) {\n"
                + "             var  item = list[i];\n"
                + "               item.style.paddingLeft=\"12px\";\n"
                + "                  item.style.paddingRight=\"12px\";\n"
                + "           }\n" + "}\n" + "     \n" + "</script>\n" + "</head>\n" + "<body>").append(mData)
                .append("</body>\n" + "<ml>");
        return buffer.toString();
    }

    /**
     * 
     * 获取文章详细数据Handle
     * 
     */
    class HttpHandle extends JsonHttpHandler {

        public HttpHandle(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            // The page-wide loading view covers the whole detail request and is removed in
            // onFinish.
            showLoading();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            hideLoading();
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            // firstSyntony is set to 2, so revise comparisons use the registration inside this
            // detail until a sign-up or revise replaces it.
            firstSyntony = 2;
            // The full response is mapped onto ArticleDetailBean by field name, and refreshPager
            // then redraws the page from it.
            mArticleDetailBean = new Gson().fromJson(response.toString(), ArticleDetailBean.class);
            refreshPager();

        }

    }

    /**
     * 
     * 报名提交
     * 
     */
    class SignUpHttpHandle extends JsonHttpHandler {

        public SignUpHttpHandle(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            // During sign-up, the button area is swapped for the small loading view. onFinish
            // swaps it back and also hides the page loading view that inputValition showed.
            butDown.setVisibility(View.GONE);
            detailLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            butDown.setVisibility(View.VISIBLE);
            detailLoading.setVisibility(View.GONE);
            hideLoading();
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            // After a successful sign-up, the form can only be revised: submit and reset are
            // hidden, revise is shown, and the returned ActivityBean becomes baseline 1.
            mRadioGroup.setVisibility(View.GONE);
            mButtonRevise.setVisibility(View.VISIBLE);
            firstSyntony = 1;
            mActivitybean = new Gson().fromJson(response.toString(), ActivityBean.class);
            ToastHelper.ShowToast(getString(R.string.Registration_success), mContext);
        }
    }

    /**
     * 
     * 修改提交
     * 
     */
    class setReviseHttpHandle extends JsonHttpHandler {

        public setReviseHttpHandle(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Revise also shows a progress dialog on top of the swapped loading area, and onFinish
            // removes both.
            showProgressDialog();
            butDown.setVisibility(View.GONE);
            detailLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            butDown.setVisibility(View.VISIBLE);
            detailLoading.setVisibility(View.GONE);
            hideLoading();
            hideProgressDialog();
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            ToastHelper.ShowToast(getString(R.string.Successful_modification), mContext);
            System.out.println("修改成功---->" + response);
            // The revise response becomes baseline 3, so a second revise with identical text is
            // refused by isContentComparison.
            firstSyntony = 3;
            mActiviBeanRevise = new Gson().fromJson(response.toString(), ActiviBeanRevise.class);

        }
    }

}
