/*
 * Hosts the learning screen, where a row of five tab labels chooses which of five child list
 * fragments is visible inside one container, and a my-question entry carries a number badge. Child
 * fragments are looked up by class-name tag before any are created. They are then kept in a list
 * whose indexes match the TAB_ constants and are shown or hidden in a single transaction. A
 * LearningPresenter requests the badge count at setup and again on each resume. The count comes
 * back as an EventBus event, so the fragment registers in initView and unregisters in onDestroy.
 */
package com.peldadex.ysrjlapp.ui.learningCourse;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.account.UserInfo;
import com.peldadex.ysrjlapp.bean.lessons.ShoppingRecommendationInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventLearningRecommendationConfig;
import com.peldadex.ysrjlapp.external.eventbus.EventLearningTitleQaCountConfig;
import com.peldadex.ysrjlapp.ui.base.BaseLazyFragment;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.LearningLessonsSearchActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.LessonsListActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.MyQuestionListActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.ShoppingRecommendationActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.fragment.AllListFragment;
import com.peldadex.ysrjlapp.ui.learningCourse.fragment.ArticleDirectoryFragment;
import com.peldadex.ysrjlapp.ui.learningCourse.fragment.EssenceListFragment;
import com.peldadex.ysrjlapp.ui.learningCourse.fragment.QAListFragment;
import com.peldadex.ysrjlapp.ui.learningCourse.fragment.VideoListFragment;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.utils.CommonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习模块
 *
 */
public class LearningFragment extends BaseLazyFragment<LearningPresenter> implements ILearningView, View.OnClickListener {

	/**
	 * Tab labels restyled by selectTabs, plus the badge text next to the my-question entry.
	 */
	private TextView tv_lastest, tv_qa, tv_essence, tv_video, tv_my_question_badge, tv_article_directory;
	private AllListFragment allFragment;
	private QAListFragment qaFragment;
	private EssenceListFragment essenceFragment;
	private VideoListFragment videoFragment;
	private ArticleDirectoryFragment articleDirectoryFragment;
	private LinearLayout fl_my_question;
	/**
	 * Index into fragments of the visible child; starts at 0 (TAB_ALL), is written by
	 * showOrHideFragment and is read again by onResume.
	 */
	public int currentTab = 0;
	private LinearLayout ll_search;

	public static final String OUT_STATE_KEY_TAB_POS="tab_pos";
	
	/**
	 * Tab indexes; each one equals the position of its child in fragments, as filled by
	 * initFragment.
	 */
	public static final int TAB_ALL = 0;
	/**课程问答*/
	public static final int TAB_QA = 1;
	/**精品课程*/
	public static final int TAB_ESSENCE = 2;
	/**视频教程*/
	public static final int TAB_VIDEO = 3;
	/**文章目录*/
	public static final int TAB_ARTICLE_DIRECTORY = 4;
	/**
	 * Children in TAB_ order; initFragment clears and refills the list, so index lookups stay
	 * aligned with the constants.
	 */
	private List<BaseLazyFragment> fragments = new ArrayList<BaseLazyFragment>();
	private ShoppingRecommendationInfo shoppingRecommendationInfo;

	public static LearningFragment getInstance() {
		LearningFragment fragment = new LearningFragment();
		return fragment;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_learning;
	}

	/**
	 * Undoes the registration made in initView, so the bus stops delivering badge events to a
	 * destroyed fragment.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initView() {
		// Registers for the badge-count event the presenter posts; an event posted while this
		// fragment is not registered does not reach it.
		EventBus.getDefault().register(this);
		tv_lastest = (TextView)mFinder.find(R.id.tv_lastest);
		tv_qa = (TextView)mFinder.find(R.id.tv_qa);
		tv_essence = (TextView)mFinder.find(R.id.tv_essence);
		tv_video = (TextView)mFinder.find(R.id.tv_video);
		tv_article_directory = (TextView)mFinder.find(R.id.tv_article_directory);
		ll_search = (LinearLayout) mFinder.find(R.id.ll_search);
		fl_my_question = (LinearLayout) mFinder.find(R.id.fl_my_question);
		tv_my_question_badge = (TextView) mFinder.find(R.id.tv_my_question_badge);
		// The children must exist before showOrHideFragment, which returns at once on an empty
		// list; this shows the child at currentTab, which is 0 on first creation.
		initFragment();
		showOrHideFragment(currentTab);
	}

	/**
	 * Fills fragments with the five children. Any instance the fragment manager already holds
	 * under its class-name tag is reused, for example after the activity is recreated and its
	 * fragments restored. Only the missing children are added to fl_content, so an existing child
	 * is not added a second time.
	 */
	private void initFragment() {
		if(fragments==null){
			fragments = new ArrayList<BaseLazyFragment>();
		}else{
			fragments.clear();
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		allFragment = (AllListFragment) getSupportFragmentManager().findFragmentByTag(AllListFragment.class.getName());
		essenceFragment = (EssenceListFragment) getSupportFragmentManager().findFragmentByTag(EssenceListFragment.class.getName());
		qaFragment = (QAListFragment) getSupportFragmentManager().findFragmentByTag(QAListFragment.class.getName());
		videoFragment = (VideoListFragment) getSupportFragmentManager().findFragmentByTag(VideoListFragment.class.getName());
		articleDirectoryFragment = (ArticleDirectoryFragment) getSupportFragmentManager().findFragmentByTag(ArticleDirectoryFragment.class.getName());
		if(allFragment == null){
			allFragment = AllListFragment.getInstance();
			ft.add(R.id.fl_content,allFragment,AllListFragment.class.getName());
		}
		if(qaFragment == null){
			qaFragment = QAListFragment.getInstance();
			ft.add(R.id.fl_content,qaFragment,QAListFragment.class.getName());
		}
		if(essenceFragment == null){
			essenceFragment = EssenceListFragment.getInstance();
			ft.add(R.id.fl_content,essenceFragment,EssenceListFragment.class.getName());
		}
		if(videoFragment == null){
			videoFragment = VideoListFragment.getInstance();
			ft.add(R.id.fl_content,videoFragment,VideoListFragment.class.getName());
		}
		if(articleDirectoryFragment == null){
			articleDirectoryFragment= ArticleDirectoryFragment.getInstance();
			ft.add(R.id.fl_content,articleDirectoryFragment,ArticleDirectoryFragment.class.getName());
		}
		// commitAllowingStateLoss lets the adds go through even after state has been saved; the
		// list is then filled in the fixed TAB_ order, 0 to 4.
		ft.commitAllowingStateLoss();
		fragments.add(allFragment);
		fragments.add(qaFragment);
		fragments.add(essenceFragment);
		fragments.add(videoFragment);
		fragments.add(articleDirectoryFragment);
	}

	/**
	 * Wires the five tabs, the my-question entry and the search bar to onClick.
	 */
	@Override
	protected void setViewListener() {
		tv_lastest.setOnClickListener(this);
		tv_qa.setOnClickListener(this);
		tv_essence.setOnClickListener(this);
		tv_video.setOnClickListener(this);
		tv_article_directory.setOnClickListener(this);
		fl_my_question.setOnClickListener(this);
		ll_search.setOnClickListener(this);
	}

	@Override
	protected void process() {
		// Creates the presenter bound to this view and asks for the first badge count;
		// onResumeProcess uses mPresenter without a null check, so it depends on this having run
		// first.
		mPresenter = new LearningPresenter(this);
		mPresenter.loadMyQuestionRedDot();
	}
	
	@Override
	protected void onResumeProcess() {
		super.onResumeProcess();
		// Asks for the count again on every resume, so the badge is refreshed from the server.
		mPresenter.loadMyQuestionRedDot();
	}
	
	@Override
	public void onLoadPersonalInfo(UserInfo userInfo) {
	}
	
	@Override
	public FragmentActivity getCpxActivity() {
		return mActivity;
	}
	
	@Override
	public void onClick(View v) {
		// Navigation cases launch an activity only when isFastDoubleClick returns false. Tab cases
		// first restyle the labels by view id and then show the child at the matching TAB_ index;
		// for example, tapping tv_video shows fragments.get(3).
		switch (v.getId()) {
			case R.id.ll_shopping_recommendation:
				if(shoppingRecommendationInfo != null && !AndroidUtils.isFastDoubleClick()){
					ShoppingRecommendationActivity.startPage(getCpxActivity(), shoppingRecommendationInfo.getId());
				}

				break;
			case R.id.ll_essence_course:
				if(!AndroidUtils.isFastDoubleClick()){
					AppUtils.startActivity(getCpxActivity(), LessonsListActivity.class);
				}

				break;
			case R.id.fl_my_question:
				if(!AndroidUtils.isFastDoubleClick()){
					AppUtils.startActivity(getCpxActivity(), MyQuestionListActivity.class);
				}

				break;
			case R.id.ll_search:
				if(!AndroidUtils.isFastDoubleClick()){
					AppUtils.startActivity(getCpxActivity(), LearningLessonsSearchActivity.class);
				}
				break;
			case R.id.tv_lastest:
				selectTabs(v.getId());
				showOrHideFragment(TAB_ALL);
				
				break;
			case R.id.tv_qa:
				selectTabs(v.getId());
				showOrHideFragment(TAB_QA);
				
				break;
			case R.id.tv_essence:
				selectTabs(v.getId());
				showOrHideFragment(TAB_ESSENCE);
				
				break;
			case R.id.tv_video:
				selectTabs(v.getId());
				showOrHideFragment(TAB_VIDEO);
				break;
			case R.id.tv_article_directory:
				selectTabs(v.getId());
				showOrHideFragment(TAB_ARTICLE_DIRECTORY);
				break;
			default:
				break;
		}
	}

	/**
	 * Takes a view id, not a tab index. Every label is first reset to the normal background, the
	 * D18 color and a plain typeface. The label whose id matches is then set to the checked
	 * background, white and bold. An unknown id leaves all five labels in the normal style.
	 */
	private void selectTabs(int position) {
		tv_lastest.setBackgroundResource(R.drawable.selector_learning_tabs_normal);
		tv_lastest.setTextColor(ResourceUtils.getColor(R.color.D18));
		tv_lastest.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_essence.setBackgroundResource(R.drawable.selector_learning_tabs_normal);
		tv_essence.setTextColor(ResourceUtils.getColor(R.color.D18));
		tv_essence.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_qa.setBackgroundResource(R.drawable.selector_learning_tabs_normal);
		tv_qa.setTextColor(ResourceUtils.getColor(R.color.D18));
		tv_qa.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_video.setBackgroundResource(R.drawable.selector_learning_tabs_normal);
		tv_video.setTextColor(ResourceUtils.getColor(R.color.D18));
		tv_video.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv_article_directory.setBackgroundResource(R.drawable.selector_learning_tabs_normal);
		tv_article_directory.setTextColor(ResourceUtils.getColor(R.color.D18));
		tv_article_directory.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		
		switch (position) {
			case R.id.tv_lastest:
				tv_lastest.setBackgroundResource(R.drawable.selector_learning_tabs_checked);
				tv_lastest.setTextColor(ResourceUtils.getColor(R.color.white));
				tv_lastest.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				break;
			case R.id.tv_qa:
				tv_qa.setBackgroundResource(R.drawable.selector_learning_tabs_checked);
				tv_qa.setTextColor(ResourceUtils.getColor(R.color.white));
				tv_qa.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				break;
			case R.id.tv_essence:
				tv_essence.setBackgroundResource(R.drawable.selector_learning_tabs_checked);
				tv_essence.setTextColor(ResourceUtils.getColor(R.color.white));
				tv_essence.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				break;
			case R.id.tv_video:
				tv_video.setBackgroundResource(R.drawable.selector_learning_tabs_checked);
				tv_video.setTextColor(ResourceUtils.getColor(R.color.white));
				tv_video.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				break;
			case R.id.tv_article_directory:
				tv_article_directory.setBackgroundResource(R.drawable.selector_learning_tabs_checked);
				tv_article_directory.setTextColor(ResourceUtils.getColor(R.color.white));
				tv_article_directory.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				break;

			default:
				break;
		}
	}
	
	/**
	 * Hides every child and shows only fragments[tabPosition], all in one transaction. tabPosition
	 * is stored in currentTab even when it is out of range; in that case nothing is shown, so
	 * passing 5 hides all five. An empty list returns before currentTab changes.
	 */
	public void showOrHideFragment(int tabPosition) {
		if(CommonUtils.isEmpty(fragments)){
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for(Fragment fragment:fragments){
			ft.hide(fragment);
		}
		this.currentTab = tabPosition;
		if(currentTab >= 0 && currentTab < fragments.size())
		{
			Fragment baseFragment = fragments.get(currentTab);
			if(baseFragment != null){
				ft.show(baseFragment);
			}
		}
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks the visible child as user-visible again after this fragment resumes; the same
		// bounds check as in showOrHideFragment makes an out-of-range index a no-op.
		if(currentTab >= 0 && currentTab < fragments.size())
		{
			BaseLazyFragment baseFragment = fragments.get(currentTab);
			if(baseFragment != null){
				baseFragment.setUserVisibleHint(true);
			}
		}
	}

	/**
	 * Receives, on the main thread, the count posted by LearningPresenter.loadMyQuestionRedDot. A
	 * count of 0 hides the badge, and any other value shows it, with the text capped at 99+. For
	 * example, 7 shows "7", 150 shows "99+" and -1 is shown as "-1".
	 */
	public void onEventMainThread(EventLearningTitleQaCountConfig config) {
		int count = config.getCount();
		if(count == 0){
			tv_my_question_badge.setVisibility(View.GONE);
		}else{
			tv_my_question_badge.setVisibility(View.VISIBLE);
			if(count > 99){
				tv_my_question_badge.setText("99+");
			}else{
				tv_my_question_badge.setText(""+count);
			}
		}
	}

	public void onEventMainThread(EventLearningRecommendationConfig config) {
	}

}
