/*
 * Maps lens-type parameter strings to localized display labels and back, using one of five fixed
 * tables chosen by the lens configuration type that a ModelInfo reports. A single shared instance
 * holds the tables, and they stay null until initialize builds them from a Context's string
 * resources, so initialize must run before any lookup for types 1 to 5. Each lookup reads the type
 * once. Type 0 gives an empty or false result, types 1 to 5 scan the matching table where the
 * first match wins, and any other type throws InternalError. Validation and conversion ignore the
 * enabled flag; only getSelectList filters by it.
 */
package com.zennolor.controlpj.data.projectorinformation;

import android.content.Context;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.data.modelinformation.ModelInfo;

import java.util.ArrayList;

/**
 * LensTypeManager<br>
 *
 * レンズ設定タイプごとのレンズタイプ候補(表示用文字列、パラメータ文字列、選択可否)を管理する。<br>
 */
public class LensTypeManager {

	// -------------------------------------------------------------------
	// Singleton
	// -------------------------------------------------------------------
	private static LensTypeManager instance = new LensTypeManager();

	/**
	 * Private, so the instance created when the class loads is the only one and callers must reach
	 * it through getInstance.
	 */
	private LensTypeManager() {
	}

	/**
	 * Returns the shared instance without initializing it, so a caller that gets it before any
	 * initialize call will hit null tables on lookup.
	 */
	public static LensTypeManager getInstance() {
		return LensTypeManager.instance;
	}

	// -------------------------------------------------------------------
	// member variable
	// -------------------------------------------------------------------
	private EnabledLabel[] lensType1Entries = null;

	/**
	 * Table for configuration type 2. Like the other four tables, it is null until initialize
	 * runs. Each entry is built from a resource string, a parameter string and an enabled flag.
	 */
	private EnabledLabel[] lensType2Entries = null;

	private EnabledLabel[] lensType3Entries = null;

	private EnabledLabel[] lensType4Entries = null;

	private EnabledLabel[] lensType5Entries = null;

	// -------------------------------------------------------------------
	// method
	// -------------------------------------------------------------------
	/**
	 * LensTypeの有効値かをチェックする。<br>
	 *
	 * @param Model
	 *            モデル情報<br>
	 * @param value
	 *            LensTypeの設定文字列<br>
	 * @return 有効の場合、True。無効の場合False<br>
	 * @throws NullPointerException
	 *             Model無しの場合発生<br>
	 * @throws InternalError
	 *             レンズ設定タイプが対象外の場合発生<br>
	 */
	public boolean isValid(ModelInfo Model, String value) {
		// Stays false for type 0, and for a value that matches no entry in the selected table.
		boolean ret = false;

		// A null Model throws NullPointerException here, as the method comment documents.
		int lensConfig = Model.getLensConfigGetType().getValue();
		if (0 != lensConfig) {
			// -----------------------------------------------
			// レンズ設定タイプ１
			// -----------------------------------------------
			if (1 == lensConfig) {
				// Compares only the parameter string and never checks isEnabled. With type 2,
				// "99999" is reported valid even though getSelectList leaves it out.
				for (EnabledLabel entry : lensType1Entries) {
					if (value.equals(entry.getValue())) {
						ret = true;
						break;
					}
				}
			}
			// -----------------------------------------------
			// レンズ設定タイプ２
			// -----------------------------------------------
			else if (2 == lensConfig) {
				// Validity depends on the type. For example, "00008" is valid under type 2 but not
				// under type 3, whose table has no entry for it.
				for (EnabledLabel entry : lensType2Entries) {
					if (value.equals(entry.getValue())) {
						ret = true;
						break;
					}
				}
			}
			// -----------------------------------------------
			// レンズ設定タイプ３
			// -----------------------------------------------
			else if (3 == lensConfig) {
				for (EnabledLabel entry : lensType3Entries) {
					if (value.equals(entry.getValue())) {
						ret = true;
						break;
					}
				}
			}
			// -----------------------------------------------
			// レンズ設定タイプ４
			// -----------------------------------------------
			else if (4 == lensConfig) {
				for (EnabledLabel entry : lensType4Entries) {
					if (value.equals(entry.getValue())) {
						ret = true;
						break;
					}
				}
			}
			// -----------------------------------------------
			// レンズ設定タイプ５
			// -----------------------------------------------
			else if (5 == lensConfig) {
				for (EnabledLabel entry : lensType5Entries) {
					if (value.equals(entry.getValue())) {
						ret = true;
						break;
					}
				}
			}
			// -----------------------------------------------
			// 対象外
			// -----------------------------------------------
			else {
				// Reached for any type outside 0 to 5, such as 6 or -1, so such a type throws
				// instead of returning false.
				throw new InternalError("checkParameter");
			}
		}

		return ret;
	}

	/**
	 * LensTypeのパラメータ文字列を表示用文字列に変換します。<br>
	 *
	 * @param Model
	 *            モデル情報<br>
	 * @param value
	 *            パラメータ文字列<br>
	 * @return 表示用文字列<br>
	 * @throws NullPointerException
	 *             Model無しの場合発生<br>
	 * @throws InternalError
	 *             レンズ設定タイプが対象外の場合発生<br>
	 */
	public String toDisplayString(ModelInfo Model, String value) {
		// The empty string is returned both for type 0 and for a parameter that matches no entry.
		String ret = "";

		int lensConfig = Model.getLensConfigGetType().getValue();
		if (0 != lensConfig) {
			// -----------------------------------------------
			// レンズ設定タイプ１
			// -----------------------------------------------
			if (1 == lensConfig) {
				// Within each table the parameter strings are distinct, so at most one entry can
				// match and the break only stops the scan early.
				for (EnabledLabel entry : lensType1Entries) {
					if (value.equals(entry.getValue())) {
						ret = entry.getLabel();
						break;
					}
				}
			}
			// -----------------------------------------------
			// レンズ設定タイプ２
			// -----------------------------------------------
			else if (2 == lensConfig) {
				for (EnabledLabel entry : lensType2Entries) {
					if (value.equals(entry.getValue())) {
						ret = entry.getLabel();
						break;
					}
				}
			}
			// -----------------------------------------------
			// レンズ設定タイプ３
			// -----------------------------------------------
			else if (3 == lensConfig) {
				// Type 3's table reuses type 2's resource strings, so "00001" gets the same label
				// under type 2 and type 3.
				for (EnabledLabel entry : lensType3Entries) {
					if (value.equals(entry.getValue())) {
						ret = entry.getLabel();
						break;
					}
				}
			}
			// -----------------------------------------------
			// レンズ設定タイプ４
			// -----------------------------------------------
			else if (4 == lensConfig) {
				for (EnabledLabel entry : lensType4Entries) {
					if (value.equals(entry.getValue())) {
						ret = entry.getLabel();
						break;
					}
				}
			}
			// -----------------------------------------------
			// レンズ設定タイプ５
			// -----------------------------------------------
			else if (5 == lensConfig) {
				// Type 5 reuses type 1's labels for "00000" and "00002". "00001", which type 1
				// accepts, finds nothing here and yields "".
				for (EnabledLabel entry : lensType5Entries) {
					if (value.equals(entry.getValue())) {
						ret = entry.getLabel();
						break;
					}
				}
			}
			// -----------------------------------------------
			// 対象外
			// -----------------------------------------------
			else {
				// Unknown types throw here in the same way as in isValid.
				throw new InternalError("convertDisplayString");
			}
		}

		return ret;
	}

	/**
	 * 表示用文字列をLensTypeのパラメータ文字列に変換します。<br>
	 *
	 * @param Model
	 *            モデル情報<br>
	 * @param value
	 *            表示用文字列<br>
	 * @return パラメータ文字列<br>
	 * @throws NullPointerException
	 *             Model無しの場合発生<br>
	 * @throws InternalError
	 *             レンズ設定タイプが対象外の場合発生<br>
	 */
	public String toParameter(ModelInfo Model, String value) {
		// Reverse of toDisplayString: the input is a label and the result is its parameter string,
		// or "" when nothing matches.
		String ret = "";

		int lensConfig = Model.getLensConfigGetType().getValue();
		if (0 != lensConfig) {
			// -----------------------------------------------
			// レンズ設定タイプ１
			// -----------------------------------------------
			if (1 == lensConfig) {
				// Matches against labels loaded by initialize, so the accepted input depends on
				// the resources of the Context used there. If two entries in a table had equal
				// labels, the break returns the earlier entry's parameter.
				for (EnabledLabel entry : lensType1Entries) {
					if (value.equals(entry.getLabel())) {
						ret = entry.getValue();
						break;
					}
				}
			}
			// -----------------------------------------------
			// レンズ設定タイプ２
			// -----------------------------------------------
			else if (2 == lensConfig) {
				for (EnabledLabel entry : lensType2Entries) {
					if (value.equals(entry.getLabel())) {
						ret = entry.getValue();
						break;
					}
				}
			}
			// -----------------------------------------------
			// レンズ設定タイプ３
			// -----------------------------------------------
			else if (3 == lensConfig) {
				for (EnabledLabel entry : lensType3Entries) {
					if (value.equals(entry.getLabel())) {
						ret = entry.getValue();
						break;
					}
				}
			}
			// -----------------------------------------------
			// レンズ設定タイプ４
			// -----------------------------------------------
			else if (4 == lensConfig) {
				for (EnabledLabel entry : lensType4Entries) {
					if (value.equals(entry.getLabel())) {
						ret = entry.getValue();
						break;
					}
				}
			}
			// -----------------------------------------------
			// レンズ設定タイプ５
			// -----------------------------------------------
			else if (5 == lensConfig) {
				for (EnabledLabel entry : lensType5Entries) {
					if (value.equals(entry.getLabel())) {
						ret = entry.getValue();
						break;
					}
				}
			}
			// -----------------------------------------------
			// 対象外
			// -----------------------------------------------
			else {
				// Any type outside 0 to 5 throws here, as in the other lookups.
				throw new InternalError("convertParameter");
			}
		}

		return ret;
	}

	/**
	 * レンズタイプのコンボボックスに表示する文字列リストを返します。<br>
	 *
	 * @param Model
	 *            モデル情報<br>
	 * @return コンボボックスに表示する文字列リスト<br>
	 * @throws NullPointerException
	 *             Model無しの場合発生<br>
	 * @throws InternalError
	 *             レンズ設定タイプが対象外の場合発生<br>
	 */
	public String[] getSelectList(ModelInfo Model) {
		// Labels are collected in table order, so the array order follows the entry order set in
		// initialize.
		ArrayList<String> ret = new ArrayList<String>();
		int lensConfig = Model.getLensConfigGetType().getValue();

		// -----------------------------------------------
		// レンズ未搭載
		// -----------------------------------------------
		if (0 == lensConfig) {
			// Type 0 gives an empty array rather than an exception. The clear has no effect on a
			// fresh list.
			ret.clear();
		}
		// -----------------------------------------------
		// レンズ設定タイプ１
		// -----------------------------------------------
		else if (1 == lensConfig) {
			for (EnabledLabel label : lensType1Entries) {
				if (label.isEnabled()) {
					ret.add(label.getLabel());
				}
			}
		}
		// -----------------------------------------------
		// レンズ設定タイプ２
		// -----------------------------------------------
		else if (2 == lensConfig) {
			// Type 2 has ten entries, and only "99999" is disabled, so nine labels come back with
			// "00007", "00008" and "00009" first.
			for (EnabledLabel label : lensType2Entries) {
				if (label.isEnabled()) {
					ret.add(label.getLabel());
				}
			}
		}
		// -----------------------------------------------
		// レンズ設定タイプ３
		// -----------------------------------------------
		else if (3 == lensConfig) {
			for (EnabledLabel label : lensType3Entries) {
				if (label.isEnabled()) {
					ret.add(label.getLabel());
				}
			}
		}
		// -----------------------------------------------
		// レンズ設定タイプ４
		// -----------------------------------------------
		else if (4 == lensConfig) {
			for (EnabledLabel label : lensType4Entries) {
				if (label.isEnabled()) {
					ret.add(label.getLabel());
				}
			}
		}
		// -----------------------------------------------
		// レンズ設定タイプ５
		// -----------------------------------------------
		else if (5 == lensConfig) {
			for (EnabledLabel label : lensType5Entries) {
				if (label.isEnabled()) {
					ret.add(label.getLabel());
				}
			}
		}
		// -----------------------------------------------
		// 対象外
		// -----------------------------------------------
		else {
			throw new InternalError("getSelectList");
		}
		// Result sizes follow from the tables: type 1 gives 3 labels, type 2 gives 9, type 3 gives
		// 8, type 4 gives 6 and type 5 gives 2.
		return ret.toArray(new String[ret.size()]);
	}

	/**
	 * Builds all five tables from the given Context's string resources, replacing any previous
	 * arrays. The labels therefore come from the Context of the latest call, and this must run
	 * before any lookup for types 1 to 5.
	 */
	public void initialize(Context context) {
		this.lensType1Entries = new EnabledLabel[] {
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType1_00000),
						"00000", true),
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType1_00001),
						"00001", true),
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType1_00002),
						"00002", true)
		};

		// The entry order here is the order getSelectList returns. The final "99999" entry is
		// disabled, so it converts and validates but is never offered for selection.
		this.lensType2Entries = new EnabledLabel[] {
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType2_00007),
						"00007", true),
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType2_00008),
						"00008", true),
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType2_00009),
						"00009", true),
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType2_00001),
						"00001", true),
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType2_00002),
						"00002", true),
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType2_00003),
						"00003", true),
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType2_00004),
						"00004", true),
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType2_00005),
						"00005", true),
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType2_00006),
						"00006", true),
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType2_99999),
						"99999", false)
		};

		// Type 2's list without "00008". It is built from type 2's resource strings, so shared
		// parameters show identical labels.
		this.lensType3Entries = new EnabledLabel[] {
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType2_00007),
						"00007", true),
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType2_00009),
						"00009", true),
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType2_00001),
						"00001", true),
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType2_00002),
						"00002", true),
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType2_00003),
						"00003", true),
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType2_00004),
						"00004", true),
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType2_00005),
						"00005", true),
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType2_00006),
						"00006", true),
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType2_99999),
						"99999", false)
		};

		// Type 4 has its own six resource strings, with every entry enabled.
		this.lensType4Entries = new EnabledLabel[] {
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType4_00000),
						"00000", true),
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType4_00001),
						"00001", true),
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType4_00002),
						"00002", true),
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType4_00003),
						"00003", true),
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType4_00004),
						"00004", true),
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType4_00005),
						"00005", true)
		};

		// A two-entry subset of type 1 that reuses type 1's resource strings.
		this.lensType5Entries = new EnabledLabel[] {
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType1_00000),
						"00000", true),
				new EnabledLabel(context.getString(
						R.string.LensTypeInfoManager_LensType1_00002),
						"00002", true)
		};
	}
}
