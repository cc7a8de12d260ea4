/*
 * A study screen that shows one sentence at a time, taken from CollectionStore.
 * loadCurrentSentence copies the sentence's text, id and collected flag into fields, and the play,
 * collect and mark buttons act on those fields. Audio runs through the shared PlaybackController,
 * and this fragment listens for it to swap the play button for a speaking animation.
 * AppConfig.displayMode picks which of the two texts are visible. onCreateView binds the views,
 * and onActivityCreated then creates the store and loads the first sentence, so the views exist
 * before any sentence is shown.
 */
package sr.daiv.alls.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import sr.daiv.alls.AppConfig;
import sr.daiv.alls.activity.AllStudyActivity;
import sr.daiv.alls.activity.MainActivity;
import sr.daiv.alls.model.CollectionItem;
import sr.daiv.alls.db.CollectionStore;
import sr.daiv.alls.listener.PlaybackListener;
import sr.daiv.alls.util.DebugLog;
import sr.daiv.alls.util.PlaybackController;
import sr.daiv.alls.ja.R;

public class StudyFragment extends Fragment implements View.OnClickListener,
		PlaybackListener {
	private ImageButton playButton;
	private ImageButton collectButton;
	private TextView chineseText;
	private TextView foreignText;
	private Button markButton;
	private Button allLearnedButton;
	private Button nextButton;
	private ImageView speakAnimView;
	/**
	 * sentenceId and collected mirror the current sentence, and collected is updated again after
	 * each toggle.
	 */
	int sentenceId;
	boolean collected;
	protected CollectionStore dataManager;
	private CollectionItem currentSentence;

	private void showMessage(String msg) {
		Snackbar.make(nextButton, msg, Snackbar.LENGTH_SHORT).show();
	}

	/**
	 * NextSentenceClickListener replaces this fragment as the collect button's listener, with the
	 * loaded sentence, which is null once none remain. From the first call onward, taps on that
	 * button no longer reach onClick.
	 */
	private void showNextSentence() {
		loadCurrentSentence();
		collectButton.setOnClickListener(new NextSentenceClickListener(this,
				currentSentence));
	}

	private void loadCurrentSentence() {
		currentSentence = dataManager.getNextSentence();
		// A null result means the store has run out. The fields then keep the previous sentence,
		// so play still uses its id.
		if (currentSentence == null) {
			showMessage("好牛,句子都学完了!");
		} else {
			DebugLog.log(currentSentence.toString());
			chineseText.setText(currentSentence.getChinese());
			foreignText.setText(currentSentence.getForeign());
			// A collected sentence shows btn_laylist_uncollect, the same mapping onClick uses for
			// state 1.
			int iconResource = currentSentence.isCollected() ? R.drawable.btn_laylist_uncollect
					: R.drawable.btn_laylist_collect;
			collectButton.setImageResource(iconResource);
			sentenceId = currentSentence.getId();
			collected = currentSentence.isCollected();
		}
	}

	public void updateTextVisibility() {
		// Mode 0 shows both texts, 1 shows only the Chinese one and 2 shows only the foreign one.
		// Any other value leaves the current visibility as it is.
		switch (AppConfig.displayMode) {

		case 0:
			chineseText.setVisibility(View.VISIBLE);
			foreignText.setVisibility(View.VISIBLE);
			break;
		case 1:
			chineseText.setVisibility(View.VISIBLE);
			foreignText.setVisibility(View.GONE);
			break;
		case 2:
			chineseText.setVisibility(View.GONE);
			foreignText.setVisibility(View.VISIBLE);
			break;

		}
	}

	@Override
	public void onPlayStarted(int sentenceId) {
		playButton.setVisibility(View.GONE);
		speakAnimView.setVisibility(View.VISIBLE);
		speakAnimView.setBackgroundResource(R.drawable.play_animation);
		// The cast requires play_animation to be an animation drawable.
		final AnimationDrawable animationDrawable = (AnimationDrawable) speakAnimView
				.getBackground();
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				animationDrawable.start();
			}
		};
		// runOnUiThread runs the start at once on the UI thread, or posts it there from any other
		// thread.
		getActivity().runOnUiThread(runnable);
	}

	public void refreshVisibility() {
		updateTextVisibility();
	}

	@Override
	public void onPlayStopped(int sentenceId) {
		playButton.setVisibility(View.VISIBLE);
		speakAnimView.setVisibility(View.GONE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dataManager = new CollectionStore(getActivity());
		showNextSentence(); // 显示首个句子
		speakAnimView.setBackgroundResource(R.drawable.play_animation);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ibtn_play:
			// Plays whatever sentenceId the last loaded sentence set.
			PlaybackController.getInstance(getActivity()).play(sentenceId);
			PlaybackController.getInstance(getActivity()).setPlaybackListener(this);
			break;
		case R.id.ibtn_collect:
			ImageButton collectButton = (ImageButton) v;
			// toggleCollect returns the new state, 1 for collected and 0 for not. For example,
			// collected true gives state 0, which brings the "un-collect" message and collected
			// false.
			int state = dataManager.toggleCollect(sentenceId, collected);
			int iconResource = state == 1 ? R.drawable.btn_laylist_uncollect
					: R.drawable.btn_laylist_collect;
			collectButton.setImageResource(iconResource);
			String sc_msg = state == 0 ? "取消收藏成功" : "收藏成功";
			collected = state == 0 ? false : true;
			showMessage(sc_msg);
			break;
		case R.id.btn_markit:
			// Marking is one-way per sentence; the next sentence enables the button again.
			v.setClickable(false);
			v.setBackgroundColor(getResources().getColor(
					android.R.color.darker_gray));
			// Passes 1 together with the current sentence's id.
			dataManager.markLearned(1, sentenceId);
			break;
		case R.id.btn_alllearned:
			startActivity(new Intent(getActivity(), AllStudyActivity.class));
			break;
		case R.id.btn_nextsentence:
			// Re-enables the mark button and restores its gradient background, undoing the
			// btn_markit case, before the next sentence loads.
			markButton.setClickable(true);
			markButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_gradient_selector));
			showNextSentence();
			break;

		default:
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Registers itself on MainActivity.studyFragment before inflating, so the host must be a
	 * MainActivity or the cast throws. It then binds every button to this fragment and applies the
	 * current display mode.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((MainActivity) getActivity()).studyFragment = this;
		View rootView = inflater.inflate(R.layout.fragment_study, container,
				false);
		chineseText = (TextView) rootView.findViewById(R.id.text_chin);
		foreignText = (TextView) rootView.findViewById(R.id.text_foregin);
		playButton = (ImageButton) rootView.findViewById(R.id.ibtn_play);
		playButton.setOnClickListener(this);
		collectButton = (ImageButton) rootView.findViewById(R.id.ibtn_collect);
		collectButton.setOnClickListener(this);
		markButton = (Button) rootView.findViewById(R.id.btn_markit);
		markButton.setOnClickListener(this);
		allLearnedButton = (Button) rootView.findViewById(R.id.btn_alllearned);
		allLearnedButton.setOnClickListener(this);
		nextButton = (Button) rootView.findViewById(R.id.btn_nextsentence);
		nextButton.setOnClickListener(this);
		speakAnimView = (ImageView) rootView.findViewById(R.id.anim_speak);
		updateTextVisibility();
		return rootView; // return the root View object
	}

	@Override
	public void onPause() {
		super.onPause();
		// onPlayStopped is called directly with -1, so the play button and animation reset even
		// without a callback from the controller.
		PlaybackController.getInstance(getActivity()).stop();
		this.onPlayStopped(-1);
	}
}
