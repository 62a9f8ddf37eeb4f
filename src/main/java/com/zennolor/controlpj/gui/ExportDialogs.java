/*
 * Builds the app's modal AlertDialogs: message and confirm boxes, free-text inputs, a
 * pick-from-list dialog, and file export and import dialogs that resolve names against a shared
 * static directory. Every builder sets the context to AppTheme before creating its dialog, and the
 * dialog's dismiss listener sets it back to DefaultAppTheme. The input and list dialogs also hide
 * the soft keyboard on dismissal. Results come back through ResultCallback. exportFile checks the
 * text from showInputDialog before reporting an absolute path, importFile reports the tapped
 * file's absolute path, and the plain input and list dialogs report raw text. Every dialog is
 * non-cancelable, so back presses and outside taps do not close it.
 */
package com.zennolor.controlpj.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ErrorId;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

/**
 * ダイアログ
 */
public final class ExportDialogs {

    /**
     * onResult receives an absolute path from exportFile and importFile, the typed text from the
     * input dialogs, or the tapped item's text from showListDialog. onCancel comes only from
     * Cancel buttons. An item tap or a rejected export name does not call it, and neither does the
     * export name dialog, whose own cancel handler is empty.
     */
    public static interface ResultCallback {
        void onResult(String result);
        void onCancel();
    }

    /**
     * This field is static and shared by every call. importFile's item taps read it at tap time,
     * so a later exportFile or importFile call changes where an already open list resolves names.
     */
    private static String currentDir; // Directory last passed to exportFile/importFile, ending with "/"

    // Returns ASCII length as 1, wide char (multibyte) as 2
    private static int getTextWidth(String str) {
        int width = 0;
        for (char c : str.toCharArray()) {
            // A char counts as one when encoding it alone with the platform default charset gives
            // at most one byte, and as two otherwise. For example, "ab日本" gives 1 + 1 + 2 + 2 = 6,
            // so a width of 64 holds 64 ASCII letters or 32 CJK characters.
            if (String.valueOf(c).getBytes().length <= 1) width++; // Ascii
            else width += 2; // multi-byte
        }
        return width;
    }

    /**
     * The filter measures the EditText's current text, not the incoming source. While that text
     * measures 64 or less, any insertion passes whole; once it measures more, every insertion
     * becomes empty. Deletions still work because their source is already empty. Example: a field
     * of width 64 still takes a 10-letter paste and ends at 74, and typing after that is dropped.
     */
    public static InputFilter createLengthFilter(EditText editText) {
        return new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                    int dend) {
                return getTextWidth(editText.getText().toString()) > 64 ? "" : source;
            } };
    }

    
    /**
     * Nests the message in weighted layouts. A vertical column splits its height 4/92/4 between
     * top space, text and bottom space, and a horizontal row splits its width 4/92/4 between left
     * space, that column and right space. The row is the body view for showMessageDialog and
     * showConfirmDialog.
     */
    private static View createMessageView(Context context, String message, int gravity) {
        TextView text = new TextView(context);
        // getDimension already returns pixels, so the size is set in PX units to avoid scaling it
        // a second time.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.progress_dialog));
        text.setGravity(gravity);
        text.setText(message);
        text.setTextColor(ContextCompat.getColor(context, R.color.textViewNormal));
        text.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 92.0F));
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setWeightSum(100);
        LinearLayout.LayoutParams rootLayoutParams =
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 92.0F);
        rootLayout.setLayoutParams(rootLayoutParams);
        Space topSpace = new Space(context);
        topSpace.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 4.0F));
        Space baseSpace = new Space(context);
        baseSpace.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 4.0F));
        rootLayout.addView(topSpace);
        rootLayout.addView(text);
        rootLayout.addView(baseSpace);
        LinearLayout subLayout = new LinearLayout(context);
        subLayout.setOrientation(LinearLayout.HORIZONTAL);
        subLayout.setWeightSum(100);
        Space sideLeftSpace = new Space(context);
        sideLeftSpace.setLayoutParams(
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 4.0F));
        Space sideRightSpace = new Space(context);
        sideRightSpace.setLayoutParams(
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 4.0F));
        subLayout.addView(sideLeftSpace);
        subLayout.addView(rootLayout);
        subLayout.addView(sideRightSpace);
        // Posted so it runs after layout, because getLineCount reports 0 until the TextView has a
        // layout.
        text.post(new Runnable() {
            /** modify message view height depending on line count. */
            @Override
            public void run() {
                int lines = text.getLineCount();
                int lineHeight = text.getLineHeight();
                // The height is one line more than the wrapped line count, with a floor of two.
                // One line (or zero) gives 2 line heights, and 3 lines give 4.
                lines = lines <= 1 ? 2 : lines + 1;
                int viewHeight = lineHeight * lines;
                text.setHeight(viewHeight);
            }
        });
        return subLayout;
    }

    /**
     * export file
     */
    public static void exportFile(final Context context, final ResultCallback callback, int desc, String filePath, String suffix, String defaultValue) {
        Log.v("exportFile", "#exportFile: "+filePath);

        // A non-null defaultValue opens the file-name input prefilled with it. A null defaultValue
        // opens the select_file layout with only the desc text and one button. desc is read only
        // in the null case, because the input case uses a fixed description resource.
        int type = 0;
        if (defaultValue != null) {
            type = 1;
        }
        // Appends a slash unless the path already ends with one: "/data/out" becomes "/data/out/",
        // and "/data/out/" stays as it is. An empty path gives lastIndexOf -1, which equals length
        // - 1, so currentDir stays empty and names are used as relative paths.
        currentDir = filePath+(filePath.lastIndexOf("/")==filePath.length()-1 ? "":"/");

        context.setTheme(R.style.AppTheme);
        if (1 == type) {
            ExportDialogs.showInputDialog(context, new ResultCallback() {
                @Override
                public void onResult(String result) {
                    // Ideographic spaces U+3000 become ASCII spaces first, because trim strips
                    // only characters up to U+0020. A name made only of full-width spaces is
                    // therefore rejected as blank.
                    String normalized = result.replaceAll("\u3000", " ");
                    if (normalized.length() == 0 || normalized.trim().equals("")) {
                        Log.v("exportFile", "input str is null");
                        ExportDialogs.showError(context, R.string.fragment_group_projector_export_error_filename);
                    } else {
                        // The suffix check and the file name use the text as typed, so inner
                        // full-width spaces stay in the name. With suffix ".csv", "report" becomes
                        // "report.csv" and "report.csv" is kept.
                        if (!result.endsWith(suffix)) {
                            result += suffix;
                        }
                        File exportFile = new File(currentDir+result);
                        // An existing directory of that name gets an error dialog and no callback.
                        // Existing files and new names both report the same absolute path, so the
                        // callback cannot tell whether the file already exists.
                        if (exportFile.isDirectory()) {
                            Log.e("exportFile", "input str is dir: "+exportFile.getAbsolutePath());
                            ExportDialogs.showError(context, R.string.fragment_group_projector_export_error);
                        }
                        else if (exportFile.isFile()) {
                            callback.onResult(exportFile.getAbsolutePath());
                        }
                        else {
                            callback.onResult(exportFile.getAbsolutePath());
                        }
                    }
                }
                @Override
                public void onCancel() {}
            }, R.string.fragment_group_projector_export_filename_desc, defaultValue);
        }
        else {
            // Without a default name, the dialog shows only the description. Its single button
            // sits in the positive slot but is labelled Cancel and reports onCancel.
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = inflater.inflate(R.layout.dailog_select_file, null);
            TextView descTextView = view.findViewById(R.id.txt_desc);
            descTextView.setText(desc);
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            builder.setView(view);

            builder.setPositiveButton(R.string.AleartDialogUtility_Cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	callback.onCancel();
                }
            });
            // Dismissal also hides any soft keyboard tied to the dialog's window token.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    context.setTheme(R.style.DefaultAppTheme);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
            builder.setCancelable(false);

            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }


    /**
     * Lists the files of a directory, filtered by extension when one is given.
     */
    private static ArrayList<String> listFiles(final String dirPath, final String extension) {
        final File dir = new File(dirPath);
        ArrayList<String> files = new ArrayList<>();
        // The filter drops directories and, when an extension is given, keeps only names ending in
        // it; the match is case-sensitive. listFiles returns null when the path is not a readable
        // directory, and requireNonNull then throws NullPointerException rather than returning an
        // empty list.
        for (File file : Objects.requireNonNull(dir.listFiles((dir1, name) -> {
            File file = new File(dir1+"/"+name);
            if (file.isDirectory()) return false;

            if (extension != null) {
                return name.endsWith(extension);
            }
            else {
                return true;
            }
        })))
        {
            String fileMsg = file.getName();
            if (new File(dirPath+"/"+fileMsg).isDirectory()) {
                fileMsg += "/";
            }
            files.add(fileMsg);
        }

        // Directories go ahead of files. Otherwise names follow String.compareTo, which compares
        // UTF-16 code units, so "B.csv" sorts before "a.csv".
        Collections.sort(files, new Comparator<String>() {
            @Override
            public int compare(String name1, String name2) {
                File file1 = new File(dirPath+"/"+name1);
                File file2 = new File(dirPath+"/"+name2);

                if (file1.isDirectory() && file2.isFile()) {
                    return -1;
                }
                else if (file1.isFile() && file2.isDirectory()) {
                    return 1;
                }

                return name1.compareTo(name2);
            }
        });

        return files;
    }

    /**
     * import file
     */
    public static void importFile(final Context context, final ResultCallback callback, int desc, String filePath, String extension) {
        Log.v("importFile", "#importFile: "+filePath);

        currentDir = filePath+(filePath.lastIndexOf("/")==filePath.length()-1 ? "":"/");

        context.setTheme(R.style.AppTheme);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dailog_select_file, null);
        final ListView listView = view.findViewById(R.id.list);
        TextView descTextView = view.findViewById(R.id.txt_desc);
        descTextView.setText(desc);
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        builder.setView(view);

        // The directory is listed once, before the dialog is shown, so files created later do not
        // appear. An unreadable directory throws here, before any dialog appears.
        ArrayAdapter<String> adaptor = new ArrayAdapter<>(context, R.layout.layout_list_item, listFiles(currentDir, extension));

        listView.setAdapter(adaptor);

        builder.setPositiveButton(R.string.AleartDialogUtility_Cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                callback.onCancel();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                context.setTheme(R.style.DefaultAppTheme);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();
        dialog.show();

        // Each tap joins the item text to currentDir as read at tap time. Both branches report the
        // same absolute path, and then the dialog closes without calling onCancel.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.v("importFile", "#onItemClick: "+listView.getItemAtPosition(position));
                File file = new File(currentDir+listView.getItemAtPosition(position).toString());
                if (file.isFile()) {
                    callback.onResult(file.getAbsolutePath());
                }
                else {
                    callback.onResult(file.getAbsolutePath());
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the string resource as a left-aligned message whose OK button only closes the dialog.
     */
    public static void showError(Context context, int message) {
        showMessage(context, message, null);
    }

    public static void showMessage(Context context, int message, DialogInterface.OnClickListener listener) {
        showMessageDialog(context, context.getString(message), Gravity.LEFT | Gravity.CENTER_VERTICAL, listener);
    }

    /**
     * Either listener may be null, in which case that button only closes the dialog.
     */
    public static void showConfirm(Context context, int message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        showConfirmDialog(context, context.getString(message), okListener, cancelListener);
    }

    /**
     * The message is looked up by name, so id.toString() must match a string resource name in the
     * app package. getIdentifier returns 0 when nothing matches, and getString(0) then throws
     * Resources.NotFoundException.
     */
    public static void showErrorId(Context context, ErrorId id) {
        int messageId = context.getResources().getIdentifier(id.toString(), "string", context.getPackageName());
        showMessage(context, messageId, null);
    }

    public static void showMessage(Context context, String message, int gravity) {
        showMessageDialog(context, message, gravity, null);
    }

    /**
     * gravity aligns the text inside its box. The resource-based overloads pass LEFT |
     * CENTER_VERTICAL, while the String overload lets the caller choose.
     */
    public static void showMessageDialog(Context context, String message, int gravity, DialogInterface.OnClickListener listener) {
        context.setTheme(R.style.AppTheme);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton(R.string.AleartDialogUtility_Ok, listener);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                context.setTheme(R.style.DefaultAppTheme);
            }
        });
        builder.setView(createMessageView(context, message, gravity));
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * Uses the same body as showMessageDialog with fixed LEFT | CENTER_VERTICAL text, and adds a
     * Cancel button.
     */
    public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        context.setTheme(R.style.AppTheme);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setPositiveButton(R.string.AleartDialogUtility_Ok, okListener);
        builder.setNegativeButton(R.string.AleartDialogUtility_Cancel, cancelListener);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                context.setTheme(R.style.DefaultAppTheme);
            }
        });
        builder.setView(createMessageView(context, message, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        builder.setCancelable(false);
        
        final AlertDialog dialog = builder.create();

        dialog.show();
    }

    public static void showInput(Context context, final ResultCallback callback, int desc) {
        showTextInput(context, callback, desc, "");
    }

    public static void showTextInput(Context context, final ResultCallback callback, int desc, String value) {
        Log.v("yama", "#showInput");
        context.setTheme(R.style.AppTheme);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dailog_input, null);
        final EditText editText = view.findViewById(R.id.edit_input);
        // The watcher keeps in str the last text that measured 64 or less just before an edit.
        // When an edit starts from wider text, afterTextChanged restores that stored text. The
        // length filter below stops insertions once the width passes 64.
        editText.addTextChangedListener(new TextWatcher() {

            String str = "";
            boolean flag = false;

            @Override
            public void afterTextChanged(Editable s) {
                if (flag) {
                    editText.setText(str);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                String text = s.toString();
                // flag describes the text before the edit. A 70-wide text marks the coming change
                // for undoing, while a 64-wide text is stored and its change is kept.
                flag = getTextWidth(text) > 64;
                if (!flag) {
                    str = text;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // setFilters replaces the whole filter array, including any maxLength filter the layout
        // set.
        InputFilter lengthFilter = createLengthFilter(editText);

        editText.setFilters(new InputFilter[] {lengthFilter});

        TextView descTextView = view.findViewById(R.id.txt_desc);
        descTextView.setText(desc);
        editText.setText(value);
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        builder.setView(view);

        // OK reports the text as typed, without trimming or a width check, and AlertDialog then
        // closes the dialog.
        builder.setPositiveButton(R.string.AleartDialogUtility_Ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String input = editText.getText().toString();
                callback.onResult(input);
            }
        });

        builder.setNegativeButton(R.string.AleartDialogUtility_Cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                callback.onCancel();
            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                context.setTheme(R.style.DefaultAppTheme);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * Follows the same flow as showTextInput, but uses the file_dialog_input layout with no
     * watcher or width filter, so text of any length is reported. exportFile relies on it for the
     * file name.
     */
    public static void showInputDialog(Context context, final ResultCallback callback, int desc, String value) {
        Log.v("yama", "#showInput");
        context.setTheme(R.style.AppTheme);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.file_dialog_input, null);
        final EditText editText = view.findViewById(R.id.file_edit_input);

        TextView descTextView = view.findViewById(R.id.file_txt_desc);
        descTextView.setText(desc);
        editText.setText(value);
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        builder.setView(view);

        builder.setPositiveButton(R.string.AleartDialogUtility_Ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String input = editText.getText().toString();
                callback.onResult(input);
            }
        });

        builder.setNegativeButton(R.string.AleartDialogUtility_Cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                callback.onCancel();
            }
        });

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                context.setTheme(R.style.DefaultAppTheme);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        dialog.show();

    }

    /**
     * Shows the items in the given order. A tap reports the item's toString text and closes the
     * dialog without calling onCancel.
     */
    public static void showListDialog(Context context, final ResultCallback callback, int desc, ArrayList<String> items) {
        context.setTheme(R.style.AppTheme);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dailog_select_file, null);
        final ListView listView = view.findViewById(R.id.list);

        TextView descTextView = view.findViewById(R.id.txt_desc);
        descTextView.setText(desc);
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        builder.setView(view);

        ArrayAdapter<String> adaptor = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items);
        listView.setAdapter(adaptor);

        builder.setPositiveButton(R.string.AleartDialogUtility_Cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                callback.onCancel();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                context.setTheme(R.style.DefaultAppTheme);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();
        dialog.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.v("showList", "#onItemClick: "+listView.getItemAtPosition(position));
                callback.onResult(listView.getItemAtPosition(position).toString());
                dialog.dismiss();
            }
        });
    }

}
