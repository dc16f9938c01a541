/*
 * Screen that lists the shop's groups and lets the user add, rename and delete them, up to
 * MAX_GROUP (6) groups. Every controller request first shows a progress dialog, and every result
 * callback dismisses it. A successful add reloads the whole list. A successful edit or delete
 * changes mGroupList at editPosition in place, so editPosition must still point at the chosen row
 * when the result arrives. mGroupList is also the adapter's backing list, so it is cleared and
 * refilled rather than replaced.
 */
package com.weldano.android.shellbaysupplier.shop.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.publicview.OptionDialog;
import com.weldano.android.shellbaysupplier.shop.controller.GroupCallback;
import com.weldano.android.shellbaysupplier.shop.controller.GroupController;
import com.weldano.android.shellbaysupplier.shop.model.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class GroupManageActivity extends BaseActivity implements GroupCallback
{
    /**
     * Upper bound on groups; both updateNewView and addNewGroup check against it.
     */
    private final int MAX_GROUP = 6;

    private GroupController mGroupController;

    private TextView mNewView;

    private ListView mGroupListView;

    /**
     * Created once in initData and handed to the adapter; later loads refill this same instance so
     * the adapter keeps seeing the data.
     */
    private List<GroupBean> mGroupList;

    private GroupAdapter mAdapter;

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.shop_group_new:
                addNewGroup();
                break;

            case R.id.shop_actionbar_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public Object getContentResView()
    {
        return R.layout.activity_shop_group;
    }

    @Override
    public void initView()
    {
        mGroupController = new GroupController(this);
        mGroupListView = (ListView) findViewById(R.id.shop_group_list);
        mNewView = (TextView) findViewById(R.id.shop_group_new);

        mNewView.setOnClickListener(this);
        findViewById(R.id.shop_actionbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.shop_actionbar_title)).setText(R.string.shop_group);
    }

    @Override
    public void initData()
    {
        mGroupList = new ArrayList<GroupBean>();
        showProgressDia();
        // The result arrives in onReceiveGroups or onReceiveGroupsFailed, and both dismiss the
        // progress dialog shown above.
        mGroupController.requestGroupList();
    }

    @Override
    public void onReceiveGroups(List<GroupBean> list)
    {
        dismissProgressDia();
        mGroupList.clear();
        // A null list is treated as no groups, which leaves the list empty and the new button
        // visible.
        if (list != null)
        {
            mGroupList.addAll(list);
        }
        // The adapter is created on the first successful load and only notified on later ones,
        // such as the reload after an add.
        if (mAdapter == null)
        {
            mAdapter = new GroupAdapter(this, mGroupList);
            mAdapter.setCallback(this);
            mGroupListView.setAdapter(mAdapter);
        }
        else
        {
            mAdapter.notifyDataSetChanged();
        }
        // The limit is checked again after every load; for example, the reload after adding a
        // sixth group hides the button.
        updateNewView();
    }

    private void updateNewView()
    {
        // The button is hidden when the count is at least MAX_GROUP.
        if (mGroupList != null && mGroupList.size() >= MAX_GROUP)
        {
            mNewView.setVisibility(View.GONE);
        }
        else
        {
            mNewView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceiveGroupsFailed(String msg)
    {
        dismissProgressDia();
        showShortToast(msg, true);
    }

    private void addNewGroup()
    {
        // With 6 or more groups a tap does nothing and no dialog opens.
        if (mGroupList.size() < MAX_GROUP)
        {
            OptionDialog dialog = new OptionDialog(this);
            dialog.setAnimationEnable(true);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_new_group, null);
            dialog.setCustomView(view);
            final EditText editText = (EditText) view.findViewById(R.id.group_new_name);
            dialog.setPositiveListener(getString(R.string.save), new OptionDialog.OnPositiveListener()
            {

                @Override
                public void onClick(OptionDialog dialog)
                {
                    String name = editText.getText().toString();
                    // Names must be 1 to 8 characters long; a rejected name shows a toast and
                    // leaves the dialog open for correction.
                    if (name.length() == 0)
                    {
                        showShortToast(R.string.shop_group_option_null, true);
                    }
                    else if (name.length() > 8)
                    {
                        showShortToast(R.string.shop_group_option_over, true);
                    }
                    else
                    {
                        showProgressDia();
                        // Success lands in onAddGroupSuccess, which reloads the list, and failure
                        // lands in onAddGroupFail.
                        mGroupController.addNewGroup(name);
                        dialog.dismiss();
                    }
                }
            });
            dialog.setNegativeListener(getString(R.string.cancel), new OptionDialog.OnNegativeListener()
            {

                @Override
                public void onClick(OptionDialog dialog)
                {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Rename dialog prefilled with the current name; it applies the same 1 to 8 character rule as
     * adding, and passes the original bean together with the new name to the controller.
     */
    private void updateGroup(final GroupBean bean)
    {
        OptionDialog dialog = new OptionDialog(this);
        dialog.setAnimationEnable(true);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_new_group, null);
        dialog.setCustomView(view);
        EditText edit = (EditText) view.findViewById(R.id.group_new_name);
        edit.setText(bean.getName());
        // A final copy lets the anonymous listener capture the field.
        final EditText editText = edit;
        dialog.setPositiveListener(getString(R.string.save), new OptionDialog.OnPositiveListener()
        {

            @Override
            public void onClick(OptionDialog dialog)
            {
                String name = editText.getText().toString();
                if (name.length() == 0)
                {
                    showShortToast(R.string.shop_group_option_null, true);
                }
                else if (name.length() > 8)
                {
                    showShortToast(R.string.shop_group_option_over, true);
                }
                else
                {
                    showProgressDia();
                    mGroupController.updateGroup(bean, name);
                    dialog.dismiss();
                }
            }
        });
        dialog.setNegativeListener(getString(R.string.cancel), new OptionDialog.OnNegativeListener()
        {

            @Override
            public void onClick(OptionDialog dialog)
            {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onAddGroupSuccess()
    {
        dismissProgressDia();
        // After an add the list is fetched again rather than patched; the progress dialog has just
        // been dismissed, so this reload runs without one.
        mGroupController.requestGroupList();
    }

    @Override
    public void onAddGroupFail(String msg)
    {
        dismissProgressDia();
        showShortToast(msg, true);
    }

    /**
     * Row that the pending edit or delete applies to; it is set on each row tap and read both when
     * the dialog confirms and when the result arrives.
     */
    private int editPosition;

    @Override
    public void onItemClickEdit(int position)
    {
        editPosition = position;
        updateGroup(mGroupList.get(editPosition));
    }

    @Override
    public void onItemClickDelete(int position)
    {
        // The index is saved before the dialog opens because the confirm listener looks up the
        // bean by this index.
        editPosition = position;
        OptionDialog dialog = new OptionDialog(this);
        dialog.setAnimationEnable(true);
        dialog.setContentText(R.string.shop_group_delete_option);
        dialog.setPositiveListener(R.string.shop_group_delete_confirm, new OptionDialog.OnPositiveListener()
        {

            @Override
            public void onClick(OptionDialog dialog)
            {
                deleteGroup(mGroupList.get(editPosition));
                dialog.dismiss();
            }
        });
        dialog.setNegativeListener(R.string.shop_group_delete_notnow, new OptionDialog.OnNegativeListener()
        {

            @Override
            public void onClick(OptionDialog dialog)
            {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void deleteGroup(GroupBean bean)
    {
        showProgressDia();
        mGroupController.deleteGroup(bean);
    }

    @Override
    public void onEditGroupSuccess(GroupBean bean)
    {
        dismissProgressDia();
        // The bean delivered by the controller replaces the row at editPosition, so the renamed
        // group shows without a reload.
        mGroupList.set(editPosition, bean);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEditGroupFail(String msg)
    {
        dismissProgressDia();
        showShortToast(msg, true);
    }

    @Override
    public void onDeleteGroupSuccess()
    {
        dismissProgressDia();
        // Removal is by int index; for example, editPosition 2 drops the third row. updateNewView
        // may then show the new button again once the count falls below 6.
        mGroupList.remove(editPosition);
        mAdapter.notifyDataSetChanged();
        updateNewView();
    }

    @Override
    public void onDeleteGroupFail(String msg)
    {
        dismissProgressDia();
        showShortToast(msg, true);
    }
}
