/*
 * Shows a full-screen dialog of four name/vote rows taken from a VoteRecord and lets the user
 * raise, lower or type each row's vote count. The plus and minus buttons change the user at a
 * fixed index, redraw only that count and schedule a delayed change notice. Tapping a count opens
 * a nested numeric input dialog whose tag carries the row index. Notices go through a Handler that
 * drops any pending one first and gives the listener a copy of the record. setRecord must be
 * called before any click has an effect.
 */
package com.hm.live.ui.widgets.func;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.mode.VoteRecord;
import com.hm.live.ui.widgets.AddViewDialog;

import app.base2.AdapterViewHolder;

import app.util2.DialogHelper;
import app.util2.ScreenUtils;
import app.util2.KeyboardUtils;

import app.util3.AppUtils;

public class VoteDialog extends Dialog {

  /**
   * Field inside the input dialog; the right button reads its text.
   */
  private EditText voteInput;

  private AddViewDialog inputDialog;

  private OnRecordChangeListener listener;
  public ViewHolder holder;
  /**
   * Set by setRecord and read by every click handler and by the handler message; bindRecord needs
   * at least four users in it.
   */
  VoteRecord record;

  public VoteDialog(Context context, int themeResId) {
    super(context, themeResId);

    initInputDialog(context);

    View content = LayoutInflater.from(context).inflate(R.layout.view_dialog_vote, null);
    setCanceledOnTouchOutside(true);
    setContentView(content,
        new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context),
            ScreenUtils.getScreenHeight(context)));
    setCancelable(true);

    holder = new ViewHolder(content);

    content.findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    // Each add/del button works on a fixed index (add1/del1 use 0, through add4/del4 using 3). A
    // null record or a short user list throws, and the catch turns the click into a no-op.
    content.findViewById(R.id.add1).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          record.getUsers().get(0).addVote();
          holder.bindVote(holder.vote1, record.getUsers().get(0));
          postRecordChangedDelayed();
        } catch (Exception ex) {
        }
      }
    });
    content.findViewById(R.id.add2).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          record.getUsers().get(1).addVote();
          holder.bindVote(holder.vote2, record.getUsers().get(1));
          postRecordChangedDelayed();
        } catch (Exception ex) {
        }
      }
    });
    content.findViewById(R.id.add3).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          record.getUsers().get(2).addVote();
          holder.bindVote(holder.vote3, record.getUsers().get(2));
          postRecordChangedDelayed();
        } catch (Exception ex) {
        }
      }
    });
    content.findViewById(R.id.add4).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          record.getUsers().get(3).addVote();
          holder.bindVote(holder.vote4, record.getUsers().get(3));
          postRecordChangedDelayed();
        } catch (Exception ex) {
        }
      }
    });

    content.findViewById(R.id.del1).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          record.getUsers().get(0).removeVote();
          holder.bindVote(holder.vote1, record.getUsers().get(0));
          postRecordChangedDelayed();
        } catch (Exception ex) {
        }
      }
    });
    content.findViewById(R.id.del2).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          record.getUsers().get(1).removeVote();
          holder.bindVote(holder.vote2, record.getUsers().get(1));
          postRecordChangedDelayed();
        } catch (Exception ex) {
        }
      }
    });
    content.findViewById(R.id.del3).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          record.getUsers().get(2).removeVote();
          holder.bindVote(holder.vote3, record.getUsers().get(2));
          postRecordChangedDelayed();
        } catch (Exception ex) {
        }
      }
    });
    content.findViewById(R.id.del4).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          record.getUsers().get(3).removeVote();
          holder.bindVote(holder.vote4, record.getUsers().get(3));
          postRecordChangedDelayed();
        } catch (Exception ex) {
        }
      }
    });

    // Tapping a vote count opens the numeric input for that row.
    content.findViewById(R.id.vote1).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showVoteInput(0);
      }
    });
    content.findViewById(R.id.vote2).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showVoteInput(1);
      }
    });
    content.findViewById(R.id.vote3).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showVoteInput(2);
      }
    });
    content.findViewById(R.id.vote4).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showVoteInput(3);
      }
    });
  }

  /**
   * Used by the plus and minus buttons, so a burst of clicks yields one notice.
   */
  private void postRecordChangedDelayed() {
    postRecordChanged(true);
  }

  private void postRecordChanged(boolean lazily) {

    // Only one notice is ever queued: three add clicks 200 ms apart give a single callback 500 ms
    // after the third click.
    handler.removeMessages(0xFFFF);
    if (lazily) {
      handler.sendEmptyMessageDelayed(0xFFFF, 500);
    } else {
      handler.sendEmptyMessage(0xFFFF);
    }
  }

  /**
   * The no-argument Handler uses the looper of the thread that creates the dialog, so the listener
   * is called on that thread.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what != 0xFFFF) {
        return;
      }

      // With no record nothing is sent; the listener gets a new VoteRecord filled by copyFrom
      // rather than the dialog's own instance.
      if (record != null) {
        VoteRecord temp = new VoteRecord();
        temp.copyFrom(record);
        if (listener != null) {
          listener.onRecordChanged(temp);
        }
      }
    }
  };

  /**
   * Builds the input dialog once per VoteDialog; showVoteInput stores the row index in its tag and
   * the right button reads it back.
   */
  private void initInputDialog(Context context) {
    inputDialog = new AddViewDialog(context);
    View content = LayoutInflater.from(context).inflate(R.layout.view_dialog_edit, null);
    voteInput = (EditText) content.findViewById(R.id.dialog_edit);
    // A signed-number keyboard allows a minus sign, but negative values are rejected on confirm.
    voteInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
    TextView textView = (TextView) content.findViewById(R.id.dialog_text);
    textView.setText(R.string.os_vote_int);
    textView.setVisibility(View.VISIBLE);

    inputDialog.addContent(content);
    inputDialog.setTitleVisibility(View.GONE);
    inputDialog.setListener(new AddViewDialog.AddViewDialogListener() {
      @Override
      public void onLeftButtonClick(Dialog dialog, View addView, Object tag) {
        dialog.dismiss();
      }

      @Override
      public void onRightButtonClick(Dialog dialog, View addView, Object tag) {
        // The dialog closes before validation, so blank, negative or unparsable input just closes
        // it with no change.
        dialog.dismiss();

        String value = voteInput.getText().toString();
        if (AppUtils.isBlank(value)) {
          return;
        }

        try {
          // Non-digits or values beyond the int range throw NumberFormatException, which is caught
          // below; for example, "12" sets the row's vote to 12 and "-3" returns early.
          int v = Integer.valueOf(value);
          if (v < 0) {
            return;
          }

          // Index boxed into the tag by showVoteInput.
          int index = (int) inputDialog.getTag();
          record.getUsers().get(index).setVote(v);
          if (index == 0) {
            holder.bindVote(holder.vote1, record.getUsers().get(index));
          } else if (index == 1) {
            holder.bindVote(holder.vote2, record.getUsers().get(index));
          } else if (index == 2) {
            holder.bindVote(holder.vote3, record.getUsers().get(index));
          } else if (index == 3) {
            holder.bindVote(holder.vote4, record.getUsers().get(index));
          }
          // Typed values notify at once and cancel any delayed notice left from earlier button
          // clicks.
          postRecordChanged(false);
        } catch (Exception ex) {
        }
      }
    });
  }

  private void showVoteInput(int index) {
    if (inputDialog != null) {
      // Clears the previous entry so each opening starts empty.
      voteInput.setText(null);
      KeyboardUtils.moveCursorToEnd(voteInput);
      inputDialog.setTag(index);
      DialogHelper.showDialogSafely(inputDialog);
    }
  }

  /**
   * 设置投票记录改编监听
   */
  public void setOnRecordChangeListener(OnRecordChangeListener listener) {
    this.listener = listener;
  }

  /**
   * 设置投票记录
   */
  public void setRecord(VoteRecord record) {
    this.record = record;
    // bindRecord reads users 0 to 3 and is not guarded, so a record with fewer users throws here.
    this.holder.bindRecord(record);
  }

  static class ViewHolder extends AdapterViewHolder {
    @BindView(R.id.name1)
    TextView name1;
    @BindView(R.id.name2)
    TextView name2;
    @BindView(R.id.name3)
    TextView name3;
    @BindView(R.id.name4)
    TextView name4;
    @BindView(R.id.vote1)
    TextView vote1;
    @BindView(R.id.vote2)
    TextView vote2;
    @BindView(R.id.vote3)
    TextView vote3;
    @BindView(R.id.vote4)
    TextView vote4;

    public ViewHolder(View view) {
      super(view);
    }

    /**
     * A blank name empties the whole row, hiding its vote count too.
     */
    private void bindUser(TextView nameView, TextView voteView, VoteRecord.User user) {
      if (!AppUtils.isBlank(user.getName())) {
        nameView.setText(user.getName());
        voteView.setText("" + user.getVote());
      } else {
        nameView.setText(null);
        voteView.setText(null);
      }
    }

    /**
     * Changes only the count text; the name stays as bindRecord set it.
     */
    public void bindVote(TextView voteView, VoteRecord.User user) {
      voteView.setText("" + user.getVote());
    }

    public void bindRecord(VoteRecord record) {
      bindUser(name1, vote1, record.getUsers().get(0));
      bindUser(name2, vote2, record.getUsers().get(1));
      bindUser(name3, vote3, record.getUsers().get(2));
      bindUser(name4, vote4, record.getUsers().get(3));
    }
  }

  /**
   * 投票记录改变监听
   */
  public interface OnRecordChangeListener {
    /**
     * 投票记录改变
     */
    void onRecordChanged(VoteRecord clockRecord);
  }
}
