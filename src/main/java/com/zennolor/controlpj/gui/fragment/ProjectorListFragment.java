/*
 * Shows the registered projectors in a list and forwards item taps, delete requests and refreshes
 * to the host activity, which must implement ProjectorEventListener. A second list backed by
 * DummyListAdapter receives the main list's scroll offset before each fade. A transparent button
 * is visible only while a fade-out/fade-in pair runs. Edit mode and the starting scroll position
 * come from the "EditMode" and "ListViewPosition" arguments. Between onResume and onPause the
 * fragment is both the manager's delete listener and the adapter's listener.
 */
package com.zennolor.controlpj.gui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.controller.events.CompletionListener;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.gui.ListViewPosition;
import com.zennolor.controlpj.gui.NavigationTitles;
import com.zennolor.controlpj.gui.adapter.DummyListAdapter;
import com.zennolor.controlpj.gui.adapter.ProjectorListAdapter;
import com.zennolor.controlpj.gui.adapter.ProjectorListListener;

@SuppressWarnings("WeakerAccess")
public class ProjectorListFragment extends BaseControlFragment implements CompletionListener, ProjectorListListener {
  //==========================================
  // ##### Member
  //==========================================
  private ListView projectorListView = null;
  private ListView dummyListView = null;
  private Button transparentButton = null;
  private ProjectorListAdapter projectorListAdapter = null;
  //
  private View rootView = null;
  /**
   * Host activity set in onAttach and cleared in onDetach; animation-end callbacks check it for
   * null because they can finish after detach.
   */
  private ProjectorEventListener callback = null;

  //=====================================================================
  // ##### Lifecycle method
  //=====================================================================
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must implement ProjectorEventListener; otherwise this cast throws
    // ClassCastException when the fragment is attached.
    callback = (ProjectorEventListener) context;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    callback = null;
  }

  //=====================================================================
  // ##### view event method
  //=====================================================================
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_projector_list, container, false);
    setupFragmentViews();
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();

    ProjectorInfoManager projectorInfoManager = ProjectorInfoManager.getInstance();
    projectorInfoManager.addDeleteListener(this);

    projectorListAdapter.setListener(this);
    // Refreshes on every resume, so list changes made while the fragment was paused are shown.
    projectorListAdapter.notifyDataSetChanged();
  }

  @Override
  public void onPause() {
    super.onPause();

    ProjectorInfoManager projectorInfoManager = ProjectorInfoManager.getInstance();
    projectorInfoManager.removeDeleteListener(this);
    projectorListAdapter.clearListener();
  }

  //=====================================================================
  // ##### initial setup method
  //=====================================================================
  private void setupFragmentViews() {
    bindViews();
    bindItemClick();
    setupAdapters();
  }

  //=====================================================================
  // ##### begin CompletionListener
  //=====================================================================
  @Override
  public void onComplete() {
    // Display transparent button
    transparentButton.setVisibility(View.VISIBLE);

    // The list fades out for 200 ms and the adapter is refreshed while it is hidden. It then fades
    // in over 300 ms, after which the transparent button is hidden and the host is told the list
    // has focus.
    NavigationTitles.fadeOut(200, projectorListView, new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {

        // Notify data changes
        projectorListAdapter.notifyDataSetChanged();

        // Fade in projector list view
        NavigationTitles.fadeIn(300, projectorListView, new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator notifyAnimation) {
            // Clear transparent button
            transparentButton.setVisibility(View.INVISIBLE);

            if (null != callback) {
              callback.onProjectorFocused();
            }
          }
        });
      }
    });
  }
  //=====================================================================
  // ##### end CompletionListener
  //=====================================================================

  //=====================================================================
  // ##### begin ProjectorListListener
  //=====================================================================
  @Override
  public void onDeleteRequested() {
    // Copies the current scroll offset to the dummy list before the host hides the projector view.
    scrollToSavedPosition();
    callback.onProjectorHidden();
  }

  @Override
  public void onDeleteCancelled() {
    callback.onProjectorFocused();
  }
  //=====================================================================
  // ##### end ProjectorListListener
  //=====================================================================


  //=====================================================================
  // ##### begin get list view position
  //=====================================================================
  public ListViewPosition getListViewPosition() {
    // Returns a snapshot of the current scroll state. This is the kind of value setupAdapters
    // reads back from the "ListViewPosition" argument.
    ListViewPosition listViewPosition = new ListViewPosition();
    listViewPosition.saveListViewPosition(projectorListView);
    return listViewPosition;
  }
  //=====================================================================
  // ##### end get list view position
  //=====================================================================


  //=====================================================================
  // ##### Change edit mode
  //=====================================================================
  public void applyEditMode(final boolean editMode) {
    // Display transparent button
    transparentButton.setVisibility(View.VISIBLE);

    // Adjust scroll position
    scrollToSavedPosition();

    // Fade out projector list view
    NavigationTitles.fadeOut(200, projectorListView, new AnimatorListenerAdapter() {
      // Delete mode is switched on the adapter only after the fade-out ends, so the change happens
      // while the list is hidden, then it fades back in over 300 ms.
      @Override
      public void onAnimationEnd(Animator animation) {
        // Apply edit mode
        projectorListAdapter.setDeleteMode(editMode);

        // Fade in projector list view
        NavigationTitles.fadeIn(300, projectorListView, new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {

            // Clear transparent button
            transparentButton.setVisibility(View.INVISIBLE);
          }
        });
      }
    });
  }

  //=====================================================================
  // ##### private method
  //=====================================================================
  private void scrollToSavedPosition() {
    // Set to dummy for saved scroll position
    int savedPosition = 0;
    int savedTop = 0;
    // An empty list has no child row, so position 0 and top 0 are kept. Otherwise getChildAt(0) is
    // the first visible row, and its top is the pixel offset. For example, a row scrolled 12 px
    // above the edge gives -12, and the dummy list is set to that same position and offset.
    if (0 < projectorListView.getCount()) {
      savedPosition = projectorListView.getFirstVisiblePosition();
      savedTop = projectorListView.getChildAt(0).getTop();
    }
    dummyListView.setSelectionFromTop(savedPosition, savedTop);
  }

  private void bindViews() {
    projectorListView = (ListView) rootView.findViewById(R.id.ProjectorListListView);
    dummyListView = (ListView) rootView.findViewById(R.id.DummyListView);
    transparentButton = (Button) rootView.findViewById(R.id.TransparentButton);
  }

  private void setupAdapters() {
    // Setup projector list view
    projectorListAdapter = new ProjectorListAdapter(getActivity());
    projectorListView.setAdapter(projectorListAdapter);

    // Requires arguments containing a ListViewPosition, which is dereferenced without a check.
    // "EditMode" defaults to false when absent.
    Bundle arguments = getArguments();

    // EditMode
    boolean editMode = arguments.getBoolean("EditMode", false);
    projectorListAdapter.setDeleteMode(editMode);

    // Update list view position
    ListViewPosition listViewPosition = (ListViewPosition) arguments.getSerializable("ListViewPosition");
    // Restores the scroll position saved earlier, for example by getListViewPosition on a previous
    // instance.
    listViewPosition.updateListViewPosition(projectorListView);

    // Setup dummy view
    DummyListAdapter dummyAdapter = new DummyListAdapter(getActivity());
    dummyListView.setAdapter(dummyAdapter);

    // Hide transparent button
    transparentButton.setVisibility(View.INVISIBLE);
  }

  private void bindItemClick() {
    projectorListView.setOnItemClickListener(itemClickListener);
  }

  //=====================================================================
  // ##### Event
  //=====================================================================
  AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      ListView listView = (ListView) parent;
      // Hands the host a clone rather than the adapter's own item.
      ProjectorInfo selectedItem = ((ProjectorInfo) listView.getItemAtPosition(position)).clone();
      if (null != callback) {
        callback.onProjectorViewed(selectedItem);
      }
    }
  };

}
