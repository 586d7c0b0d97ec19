/*
 * Shows a pair's relation badge, a day count, an optional note and up to six level markers, and
 * fills a progress bar from the pair's relation_guard score. updateUI is the entry point: it fills
 * the text views, binds each level slot to its LvItems entry, then passes the LeaderGroup to
 * updateGuardProcess. updateGuardProcess hands RxUtils.io a task whose doSth works out a 0–100
 * value and whose onNext puts that value on the bar. currentRoomGuard is shared by updateUI,
 * updateGuardProcess and onDetachedFromWindow so that an unchanged score is not recomputed. Every
 * constructor inflates the layout first, so the view fields are looked up before updateUI can be
 * called.
 */
package com.evmebex.chatroom.view.mahjong;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.ColorUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.chatroom.R;

import java.util.List;

public class MahjongRelationProcessView extends RelativeLayout {

	private ProgressBar mahjong_progressBar;

	private TextView mahjong_rp_tag;
	private TextView mahjong_rp_date;
	private TextView mahjong_rp_padding;

	/**
	 * Six fixed slots for the level markers, filled by index from lv_items; a list longer than six
	 * shows only its first six entries.
	 */
	private MahjongRPTagView mahjong_rp_tag0;
	private MahjongRPTagView mahjong_rp_tag1;
	private MahjongRPTagView mahjong_rp_tag2;
	private MahjongRPTagView mahjong_rp_tag3;
	private MahjongRPTagView mahjong_rp_tag4;
	private MahjongRPTagView mahjong_rp_tag5;

	/**
	 * Last relation_guard the progress bar was computed for, so unchanged data skips the
	 * recalculation. Long.MIN_VALUE means "not computed yet"; it is reset on null or empty data
	 * and on detach.
	 */
	private long currentRoomGuard = Long.MIN_VALUE;

	/**
	 * Returns the index of the last level reached: it finds the first item whose needScore exceeds
	 * roomGuard and steps back one. With needScores 0, 100, 300 and roomGuard 150, index 2 is the
	 * first over, so the grade is 1. If no item is over, the loop ends with grade 0; if the very
	 * first item is already over, the grade is -1; a null list gives 0.
	 */
	private int guardGrade(List<MahjongDetail.LvItems> lvItemsList,
						   long roomGuard) {
		if (null == lvItemsList) return 0;
		int grade = 0;
		for (int index = 0; index < lvItemsList.size(); index++) {
			MahjongDetail.LvItems item = lvItemsList.get(index);
			if (item.getNeedScore() > roomGuard) {
				grade = index - 1;
				break;
			}
		}
		return grade;
	}

	/**
	 * Maps a grade plus a percent within that grade onto the bar at 20 points per grade, clamps to
	 * 0–100 and rounds up. Grade 1 at 33 gives (1 + 0.33) × 20 = 26.6, shown as 27; grade 2 at 50
	 * gives exactly 50; grade -1 at 50 gives -10, which is clamped to 0.
	 */
	private int guardProcess(int grade,
							 int guardProgress) {
		double process = (grade + guardProgress * 0.01) * 20;
		if (process < 0) {
			process = 0;
		} else if (process > 100) {
			process = 100;
		}
		return (int) Math.ceil(process);
	}

	/**
	 * Inflates the layout into this view itself and caches the child views; an id missing from the
	 * layout leaves its field null, which is why updateUI checks each one before use.
	 */
	private void initUI(Context context) {
		LayoutInflater.from(context).inflate(R.layout.mahjong_relation_process, MahjongRelationProcessView.this);

		mahjong_rp_tag = findViewById(R.id.mahjong_rp_tag);
		mahjong_rp_date = findViewById(R.id.mahjong_rp_date);
		mahjong_rp_padding = findViewById(R.id.mahjong_rp_padding);

		mahjong_progressBar = findViewById(R.id.mahjong_progressBar);

		mahjong_rp_tag0 = findViewById(R.id.mahjong_rp_tag0);
		mahjong_rp_tag1 = findViewById(R.id.mahjong_rp_tag1);
		mahjong_rp_tag2 = findViewById(R.id.mahjong_rp_tag2);
		mahjong_rp_tag3 = findViewById(R.id.mahjong_rp_tag3);
		mahjong_rp_tag4 = findViewById(R.id.mahjong_rp_tag4);
		mahjong_rp_tag5 = findViewById(R.id.mahjong_rp_tag5);
	}

	/**
	 * A null group only clears the cache. Otherwise the score and percent are read here, so the
	 * task works with the values current when it was scheduled.
	 */
	private void updateGuardProcess(final MahjongDetail.LeaderGroup leaderGroup) {
		if (null == leaderGroup) {
			currentRoomGuard = Long.MIN_VALUE;
			return;
		}
		final long relationGuard = leaderGroup.getRelation_guard();
		final int itemGroupPercent = leaderGroup.getItem_groud_percent();
		// Only relation_guard is compared, so a change in item_groud_percent alone does not cause
		// a recompute.
		if (currentRoomGuard == relationGuard) return;
		RxUtils.io(null, new RxUtils.RxSimpleTask<Integer>() {
			@Override
			public void onNext(Integer o) {
				// This is the only place that makes the bar visible; its maximum is set to 100 to
				// match the 0–100 range doSth returns.
				if (o != null) {
					int progress = ValueOf.toInt(o);
					if (null != mahjong_progressBar) {
						mahjong_progressBar.setVisibility(VISIBLE);
						mahjong_progressBar.setMax(100);
						mahjong_progressBar.setProgress(progress);
					}
				}
			}

			@Nullable
			@Override
			public Integer doSth(Object... args) {
				List<MahjongDetail.LvItems> lvItems = leaderGroup.getLv_items();
				int size = lvItems.size();

				if (size == 0) {
					return 0;
				}
				// A score at or above the last level's needScore means the top level is reached,
				// so the bar is full without grading; for example, a last needScore of 300 and a
				// score of 300 gives 100.
				MahjongDetail.LvItems lastItme = lvItems.get(size - 1);
				if (lastItme != null) {
					long needScore = lastItme.getNeedScore();
					if (relationGuard >= needScore) {
						return 100;
					}
				}

				// Below the top level, the bar value comes from the grade reached and
				// item_groud_percent.
				int grade = guardGrade(lvItems, relationGuard);
				int process = guardProcess(grade, itemGroupPercent);
				LogUtils.e("==============>" + grade + "========" + process);
				return process;
			}
		});
		// Recorded as soon as the task is scheduled, not when it finishes, so a second updateUI
		// with the same score before the result arrives does not schedule another task.
		currentRoomGuard = relationGuard;
	}

	@Override
	public void onDetachedFromWindow() {
		// Clearing the cache makes the first updateUI after the view is attached again recompute
		// the bar, even for an unchanged score.
		currentRoomGuard = Long.MIN_VALUE;
		super.onDetachedFromWindow();
	}

	public void updateUI(MahjongDetail.LeaderGroup leaderGroup) {
		// Null hides the whole view and clears the cache, so the next non-null group recomputes
		// the bar.
		if (null == leaderGroup) {
			currentRoomGuard = Long.MIN_VALUE;
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);
		if (null != mahjong_rp_tag) {
			mahjong_rp_tag.setVisibility(VISIBLE);
			// The tag's background must be a GradientDrawable, because it is cast so its fill can
			// be recolored from type_colour.
			GradientDrawable gradientDrawable = (GradientDrawable) mahjong_rp_tag.getBackground();
			gradientDrawable.setColor(ColorUtils.formatColorWithString(leaderGroup.getType_colour(), 0));
			mahjong_rp_tag.setText(leaderGroup.getRelation_name());
		}
		if (null != mahjong_rp_date) {
			mahjong_rp_date.setVisibility(VISIBLE);
			mahjong_rp_date.setText(leaderGroup.getRoom_day() + "天");
		}
		// The note line is hidden and its text emptied when next_day_less is null or empty.
		if (!StringUtils.isEmptyOrNullStr(leaderGroup.getNext_day_less())) {
			if (null != mahjong_rp_padding) {
				mahjong_rp_padding.setVisibility(VISIBLE);
				mahjong_rp_padding.setText(leaderGroup.getNext_day_less());
			}
		} else {
			if (null != mahjong_rp_padding) {
				mahjong_rp_padding.setVisibility(GONE);
				mahjong_rp_padding.setText("");
			}
		}
		long relationGuard = leaderGroup.getRelation_guard();
		List<MahjongDetail.LvItems> lvItemsList = leaderGroup.getLv_items();
		// Slot i is shown and bound only when the list has an entry at index i, and hidden
		// otherwise; each slot also receives relation_guard so it can be compared with its level.
		if (null != lvItemsList && !lvItemsList.isEmpty()) {
			int lvCount = lvItemsList.size();
			MahjongDetail.LvItems temp;
			// lvCount > 0 always holds in this branch, so slot 0 has no hiding case here.
			if (null != mahjong_rp_tag0 && lvCount > 0) {
				mahjong_rp_tag0.setVisibility(VISIBLE);
				temp = lvItemsList.get(0);
				mahjong_rp_tag0.bindData(temp, relationGuard);
			}
			if (null != mahjong_rp_tag1 && lvCount > 1) {
				mahjong_rp_tag1.setVisibility(VISIBLE);
				temp = lvItemsList.get(1);
				mahjong_rp_tag1.bindData(temp, relationGuard);
			} else if (null != mahjong_rp_tag1) {
				mahjong_rp_tag1.setVisibility(GONE);
			}
			if (null != mahjong_rp_tag2 && lvCount > 2) {
				mahjong_rp_tag2.setVisibility(VISIBLE);
				temp = lvItemsList.get(2);
				mahjong_rp_tag2.bindData(temp, relationGuard);
			} else if (null != mahjong_rp_tag2) {
				mahjong_rp_tag2.setVisibility(GONE);
			}
			if (null != mahjong_rp_tag3 && lvCount > 3) {
				mahjong_rp_tag3.setVisibility(VISIBLE);
				temp = lvItemsList.get(3);
				mahjong_rp_tag3.bindData(temp, relationGuard);
			} else if (null != mahjong_rp_tag3) {
				mahjong_rp_tag3.setVisibility(GONE);
			}
			if (null != mahjong_rp_tag4 && lvCount > 4) {
				mahjong_rp_tag4.setVisibility(VISIBLE);
				temp = lvItemsList.get(4);
				mahjong_rp_tag4.bindData(temp, relationGuard);
			} else if (null != mahjong_rp_tag4) {
				mahjong_rp_tag4.setVisibility(GONE);
			}
			if (null != mahjong_rp_tag5 && lvCount > 5) {
				mahjong_rp_tag5.setVisibility(VISIBLE);
				temp = lvItemsList.get(5);
				mahjong_rp_tag5.bindData(temp, relationGuard);
			} else if (null != mahjong_rp_tag5) {
				mahjong_rp_tag5.setVisibility(GONE);
			}
			// Called only after lv_items was found non-empty.
			updateGuardProcess(leaderGroup);
		} else {
			// With no levels, the cache is cleared, and the bar and all six slots are hidden.
			currentRoomGuard = Long.MIN_VALUE;
			if (null != mahjong_progressBar) {
				mahjong_progressBar.setVisibility(GONE);
			}
			if (null != mahjong_rp_tag0) {
				mahjong_rp_tag0.setVisibility(GONE);
			}
			if (null != mahjong_rp_tag1) {
				mahjong_rp_tag1.setVisibility(GONE);
			}
			if (null != mahjong_rp_tag2) {
				mahjong_rp_tag2.setVisibility(GONE);
			}
			if (null != mahjong_rp_tag3) {
				mahjong_rp_tag3.setVisibility(GONE);
			}
			if (null != mahjong_rp_tag4) {
				mahjong_rp_tag4.setVisibility(GONE);
			}
			if (null != mahjong_rp_tag5) {
				mahjong_rp_tag5.setVisibility(GONE);
			}
		}
	}

	/**
	 * Every constructor runs initUI after super, so the view is ready however it is created.
	 */
	public MahjongRelationProcessView(Context context) {
		super(context);
		initUI(context);
	}

	public MahjongRelationProcessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
	}

	public MahjongRelationProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initUI(context);
	}

	public MahjongRelationProcessView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initUI(context);
	}
}
