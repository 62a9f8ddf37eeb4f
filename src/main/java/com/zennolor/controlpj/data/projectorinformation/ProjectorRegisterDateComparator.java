package com.zennolor.controlpj.data.projectorinformation;

import java.util.Comparator;

/**
 * ProjectorInfo newest compare class<br>
 *
 * A class to compare newest order by ProjectorInfo attribute.<br>
 */
public class ProjectorRegisterDateComparator implements Comparator<ProjectorInfo> {

	/**
	 * @param projectorInfo1
	 *            Projector info 1st to compare 2nd.<br>
	 * @param projectorInfo2
	 *            Projector info 2nd.<br>
	 * @return negative if 1st was registered later, 0 if equal, positive if earlier<br>
	 * @throws NullPointerException
	 *             Can't use a null object.<br>
	 */
	@Override
	public int compare(ProjectorInfo projectorInfo1,
			ProjectorInfo projectorInfo2) {

		// Compare with register date and time
		// Descending order (newer is displayed on top)
		int compareResult = projectorInfo2.getRegisterDateTime().compareTo(
				projectorInfo1.getRegisterDateTime());

		// The arguments are swapped in compareTo, so a later registration gives a negative result
		// and sorts first. Equal dates give 0 and keep their input order under a stable sort.
		return compareResult;
	}
}
