/*
 * Runs a network search for projectors and registers the one the user taps. The search button
 * checks the registration limit, clears old results and opens a confirm dialog; the dialog's show
 * listener calls PasswordBankManager.reset() and treats a non-success code as a failed start.
 * Results come back in onSearchResult, are converted to ModeState entries stored in
 * PasswordBankManager, and are displayed by the adapter, with UI work posted to the main thread. A
 * tap keeps a copy of the item in selectedProjector, then either registers it with the stored
 * credentials, reporting through onStatusI, or hands it to the host's onStateChanged. The host
 * must implement ModeChangeListener.
 */
package com.zennolor.controlpj.gui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.CommonUtils;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.common.log.AppLogger;
import com.zennolor.controlpj.common.log.LogLevel;
import com.zennolor.controlpj.controller.DemoMode;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.controller.events.LensPartListener;
import com.zennolor.controlpj.controller.passwordbank.PasswordBankManager;
import com.zennolor.controlpj.controller.projectorsearch.library.SearchEnum;
import com.zennolor.controlpj.controller.projectorsearch.library.SearchListener;
import com.zennolor.controlpj.controller.projectorsearch.library.SearchResult;
import com.zennolor.controlpj.data.PasswordBankSetting;
import com.zennolor.controlpj.data.result.ProjectorInfoSaveResult;
import com.zennolor.controlpj.data.search.ModeState;
import com.zennolor.controlpj.gui.ExportDialogs;
import com.zennolor.controlpj.gui.ListViewPosition;
import com.zennolor.controlpj.gui.ProgressDialogs;
import com.zennolor.controlpj.gui.adapter.DummyListAdapter;
import com.zennolor.controlpj.gui.adapter.SearchProjectorAdapter;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class SearchProjectorFragment extends BaseControlFragment implements SearchListener,
    LensPartListener {
  //==========================================
  // ##### Member
  //==========================================
  private Button searchButton = null;
  private Button registerButton = null;
  private ListView searchResultListView = null;
  private ListView dummyListView = null;
  private SearchProjectorAdapter searchAdapter = null;

  /**
   * Searched Projector Selected By ListView
   */
  private ModeState selectedProjector = null;

  //
  private View rootView = null;
  /**
   * Host activity, set in onAttach and nulled in onDetach. Several handlers call it without a null
   * check, so they assume the fragment is attached.
   */
  ModeChangeListener callback = null;

  // =====================================================================
  // ##### Lifecycle method
  // =====================================================================
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Throws ClassCastException if the host activity does not implement ModeChangeListener.
    callback = (ModeChangeListener) context;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    callback = null;
  }

  // =====================================================================
  // ##### view event method
  // =====================================================================
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_search_projector, container, false);
    setupViews();
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Clearing the selection on resume makes onStatusI ignore registration results that were not
    // started by a tap on this screen since resuming.
    selectedProjector = null;
    searchAdapter.notifyDataSetChanged();
    // add callback
    PasswordBankManager.getInstance().getProjectorSearcher().setCallback(this);
    ProjectorInfoManager projectorInfoManager = ProjectorInfoManager.getInstance();
    projectorInfoManager.addRegisterListener(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    // remove callback
    PasswordBankManager.getInstance().getProjectorSearcher().clearCallback();
    ProjectorInfoManager projectorInfoManager = ProjectorInfoManager.getInstance();
    projectorInfoManager.removeRegisterListener(this);
  }

  // =====================================================================
  // ##### begin SearchListener
  // =====================================================================
  @Override
  public void onSearchResult(SearchEnum searchEnum, SearchResult[] results) {
    // Every outcome except CANCEL dismisses the progress dialogs first. CANCEL still runs
    // handleSearchResults, so any results delivered with it are shown, and an empty set shows the
    // not-found message. Enum values other than the four checked here only dismiss the dialogs.
    if (SearchEnum.SEARCHDISPLAY_RESULT_CANCEL != searchEnum) {
      ProgressDialogs.getInstance().dismissAll();

      if (SearchEnum.SEARCHDISPLAY_RESULT_OK == searchEnum) {
        handleSearchResults(searchEnum, results);
      } else if (SearchEnum.SEARCHDISPLAY_RESULT_NOT_FOUND == searchEnum) {
        AppLogger.getInstance().log(String.format("searchComplete result=%s", searchEnum.toString()), LogLevel.ERROR);

        // Dialogs must be shown on the main thread, and this callback may arrive on another one,
        // so the error is posted to the main looper.
        Handler handler = new Handler(getActivity().getMainLooper());
        handler.post(
            new Runnable() {
              @Override
              public void run() {
                ExportDialogs.showError(getActivity(), R.string.SearchProjectorFragment_Message_NotFoundProjector);
              }
            });
      } else if (SearchEnum.SEARCHDISPLAY_RESULT_NETWORK_ERROR == searchEnum) {
        AppLogger.getInstance().log(String.format("searchComplete result=%s", searchEnum.toString()), LogLevel.ERROR);

        Handler handler = new Handler(getActivity().getMainLooper());
        handler.post(
            new Runnable() {
              @Override
              public void run() {
                ExportDialogs.showError(getActivity(),
                    R.string.SearchProjectorFragment_Message_FailedSearchProjectorCheckNetwork);
              }
            });
      }
    } else {
      handleSearchResults(searchEnum, results);
    }

    // Reached on every path, so the host is told the search ended whether it succeeded, failed or
    // was cancelled.
    callback.onSearchFinished();
  }
  // =====================================================================
  // ##### end SearchListener
  // =====================================================================


  //=====================================================================
  // ##### begin LensPartListener
  //=====================================================================
  @Override
  public void onStatusI(final ProjectorInfoSaveResult result) {
    // A null selection means the registration did not come from a tap on this screen, so the
    // result is ignored.
    if (null == selectedProjector) {
      // Unregistered projector Or not operation from selected projector
      return;
    }
    ProgressDialogs.getInstance().dismissAll();
    final ErrorId errorId = result.getErrorId();
    Handler handler = new Handler(getActivity().getMainLooper());
    handler.post(new Runnable() {
      @Override
      public void run() {
        // On success the list is redrawn. On any error the selected projector is passed to the
        // host to handle through onStateChanged.
        if (ErrorId.Success == errorId) {
          // Success
          searchAdapter.notifyDataSetChanged();
        } else {
          // Error
          if (null != callback) {
            callback.onStateChanged(selectedProjector);
          }
        }
      }
    });
  }
  //=====================================================================
  // ##### end LensPartListener
  //=====================================================================


  // =====================================================================
  // ##### initial setup
  // =====================================================================
  private void setupViews() {
    bindViews();
    bindListeners();
    setupAdapters();
  }


  // =====================================================================
  // ##### Event
  // =====================================================================
  View.OnClickListener searchClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Clears any earlier selection so that a registration still in flight is ignored by
      // onStatusI.
      selectedProjector = null;

      // Check remain count
      if (ProjectorInfoManager.getInstance().isMaxProjectors()) {
        ExportDialogs.showErrorId(getActivity(), ErrorId.MaxOverRegisterProjector);
        return;
      }

      // The host is told the search started before the dialog opens. A failed start later calls
      // onSearchFinished from showListener.
      callback.onSearchStarted();
      // Clear search result
      PasswordBankManager.getInstance().clearProjectorList();
      searchAdapter.notifyDataSetChanged();

      // The search itself is started from showListener when the dialog appears. Pressing the
      // dialog button runs dismissListener, which clears the search results.
      ProgressDialogs.getInstance().showConfirmDialog(getActivity(),
          R.string.SearchProjectorFragment_Message_SearchingProjector,
          dismissListener, showListener);
    }
  };

  DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      PasswordBankManager.getInstance().clearSearchResults();
    }
  };

  DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
    @Override
    public void onShow(DialogInterface dialog) {
      AppLogger.getInstance().log("Start Projector", LogLevel.NORMAL);

      // Start projector search
      ErrorId errorId = PasswordBankManager.getInstance().reset();
      // On a failed start the error is shown and the host is told the search finished at once.
      // Otherwise onSearchFinished comes later from onSearchResult.
      if (ErrorId.Success != errorId) {
        // Show error
        ExportDialogs.showErrorId(getActivity(), errorId);

        callback.onSearchFinished();
      }
    }
  };

  View.OnClickListener registerClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if (null != callback) {
        callback.onRegisterRequested();
      }
    }
  };

  AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // Reset before the limit check, so a tap rejected for the limit leaves nothing selected.
      selectedProjector = null;

      // Check remain count
      if (ProjectorInfoManager.getInstance().isMaxProjectors()) {
        ExportDialogs.showErrorId(getActivity(), ErrorId.MaxOverRegisterProjector);
        return;
      }

      // Register searched projector
      ListView listView = (ListView) parent;
      ModeState selectedItem = (ModeState) listView.getItemAtPosition(position);
      // Keeps a clone so later changes to the adapter's list do not alter the projector being
      // registered.
      selectedProjector = selectedItem.clone();

      // Projectors flagged as non-admin password are refused before any registration;
      // selectedProjector stays set in this case.
      if (null != selectedProjector && selectedProjector.isNonAdminPassword()) {
        ExportDialogs.showError(getActivity(), R.string.SearchProjectorFragment_Message_NonAdminPassError);
        return;
      }

      PasswordBankSetting preSetting = PasswordBankManager.getInstance().getSetting();
      // With valid stored settings the projector is registered directly and a progress dialog
      // waits for onStatusI. Without them the host takes over through onStateChanged.
      if (preSetting.getValid()) {
        // PasswordBank settings are OK

        // Show progress dialog
        ProgressDialogs.getInstance().showProgress(getActivity());

        // Register projector
        String ipAddress = CommonUtils.normalizeIpAddress(selectedProjector.getIpAddress());
        String userName = preSetting.getUserName();
        String password = preSetting.getPassword();
        String pjLinkPassword = preSetting.getPJLinkPassword();
        int portNumber = preSetting.getNtControlPortNumber();
        ErrorId errorId = ProjectorInfoManager.getInstance().registerProjector(
            ipAddress, userName, password, pjLinkPassword, portNumber);
        // On failure the progress dialog is dismissed. The two "already queuing/running" codes
        // return silently because that registration is already pending, and any other code is
        // shown as an error.
        if (ErrorId.Success != errorId) {
          // Unregistered
          ProgressDialogs.getInstance().dismissAll();
          if (ErrorId.AlreadyQueuingProjectorSameProcess == errorId ||
              ErrorId.AlreadyRunningProjectorSameProcess == errorId) {
            // Processing error
            return;
          }
          ExportDialogs.showErrorId(getActivity(), errorId);
        }
      } else {
        // Need to change state
        if (null != callback) {
          // Apply state Changed
          callback.onStateChanged(selectedProjector);
        }
      }
    }
  };

  // =====================================================================
  // ##### private method
  // =====================================================================
  private String formatProjector(ModeState projector) {
    // Produces one log line per projector in the order index, IP address, name, model name,
    // version, separated by ", ".
    return String.format("%s, %s, %s, %s, %s", String.valueOf(projector.getIndex()), projector.getIpAddress(), projector.getName(), projector.getModelName(), projector.getVersion());
  }

  private void handleSearchResults(SearchEnum searchEnum, SearchResult[] results) {
    // A null or empty result array logs an error and shows the not-found message. Otherwise each
    // SearchResult becomes a ModeState, the list is handed to PasswordBankManager and logged, and
    // the adapter is refreshed on the main thread.
    if (null != results && 0 < results.length) {
      ArrayList<ModeState> projectors = new ArrayList<>();
      for (SearchResult result : results) {
        projectors.add(new ModeState(CommonUtils.normalizeIpAddress(result.serialNumber), result.name,
            result.ipAddress, result.modelName, result.passwordRequired, result.version));
      }
      PasswordBankManager.getInstance().setProjectors(projectors);
      AppLogger.getInstance().log(
          String.format("searchComplete result=%s", searchEnum.toString()), LogLevel.NORMAL);
      logProjectorList("searchComplete : Data", projectors);

      Handler handler = new Handler(getActivity().getMainLooper());
      handler.post(
          new Runnable() {
            @Override
            public void run() {
              searchAdapter.notifyDataSetChanged();
            }
          });
    } else {
      AppLogger.getInstance().log(
          String.format("searchComplete result=%s, displayList Nothing", searchEnum.toString()), LogLevel.ERROR);

      Handler handler = new Handler(getActivity().getMainLooper());
      handler.post(
          new Runnable() {
            @Override
            public void run() {
              ExportDialogs.showError(getActivity(), R.string.SearchProjectorFragment_Message_NotFoundProjector);
            }
          });
    }
  }


  private void bindViews() {
    searchButton = (Button) rootView.findViewById(R.id.ProjectorSearchButton);
    registerButton = (Button) rootView.findViewById(R.id.ProjectorRegisterButton);
    searchResultListView = (ListView) rootView.findViewById(R.id.SearchProjectorListView);
    dummyListView = (ListView) rootView.findViewById(R.id.DummyListView);
  }

  private void setupAdapters() {
    // Set adapter for searched projector list
    searchAdapter = new SearchProjectorAdapter(getActivity());
    searchResultListView.setAdapter(searchAdapter);

    // Set dummy for maintain scroll position
    DummyListAdapter dummyAdapter = new DummyListAdapter(getActivity());
    dummyListView.setAdapter(dummyAdapter);

    // Arguments are optional here; without them the list keeps its default scroll position.
    Bundle arguments = getArguments();
    if (null != arguments) {
      // Update search projector List view position
      ListViewPosition listViewPosition = (ListViewPosition) arguments.getSerializable("ListViewPosition");
      listViewPosition.updateListViewPosition(searchResultListView);
    }

    // Search is disabled in demo mode
    searchButton.setEnabled(!DemoMode.getInstance().isEnabled());
  }

  private void bindListeners() {
    searchButton.setOnClickListener(searchClickListener);
    registerButton.setOnClickListener(registerClickListener);
    searchResultListView.setOnItemClickListener(itemClickListener);
  }

  /**
   * Returns a snapshot of the search list's scroll state, of the kind setupAdapters restores from
   * the "ListViewPosition" argument.
   */
  public ListViewPosition getListViewPosition() {
    ListViewPosition listViewPosition = new ListViewPosition();
    listViewPosition.saveListViewPosition(searchResultListView);
    return listViewPosition;
  }

  /**
   * Formats each projector with formatProjector and logs the whole list in one call at NORMAL
   * level.
   */
  private void logProjectorList(String message, ArrayList<ModeState> projectors) {
    ArrayList<String> projectorNameList = new ArrayList<>();
    for (ModeState projector : projectors) {
      projectorNameList.add(formatProjector(projector));
    }
    AppLogger.getInstance().logList(message, projectorNameList, LogLevel.NORMAL);
  }
}
