// Stand-in for the recorder maker's network SDK: converts between resolution names and sizes.
package com.mm.android.avnetsdk.utilty;

public class ResolutionTransform {
	/** Name, PAL width and height, NTSC width and height. The app shows "720" and "1080" as "720P" and "1080P". */
	private static final Object[][] SIZES = {
		{"QCIF", 176, 144, 176, 120},
		{"CIF", 352, 288, 352, 240},
		{"HD1", 352, 576, 352, 480},
		{"BCIF", 704, 288, 704, 240},
		{"D1", 704, 576, 704, 480},
		{"VGA", 640, 480, 640, 480},
		{"720P", 1280, 720, 1280, 720},
		{"1_3M", 1280, 960, 1280, 960},
		{"1080P", 1920, 1080, 1920, 1080},
		{"5_1M(2560*1920)", 2560, 1920, 2560, 1920},
	};

	/** Width and height of a resolution name; standard 0 is PAL, 1 NTSC. An unknown name gives 0 by 0. */
	public static int[] GetWidthHeight(String name, int standard) {
		for (Object[] size : SIZES) {
			if (size[0].equals(name) || (size[0].equals(name + "P"))) {
				int column = standard == 0 ? 1 : 3;
				return new int[] {(Integer) size[column], (Integer) size[column + 1]};
			}
		}
		return new int[] {0, 0};
	}

	/** The name of a size of either standard, or "" when none has it. */
	public static String getImageSizeStr(int width, int height) {
		for (Object[] size : SIZES) {
			if ((size[1].equals(width) && size[2].equals(height)) || (size[3].equals(width) && size[4].equals(height))) {
				return (String) size[0];
			}
		}
		return "";
	}

	/** A measure of a resolution's size to sort by: its pixel count. */
	public static int GetFenbianLv(String name, int standard) {
		int[] size = GetWidthHeight(name, standard);
		return size[0] * size[1];
	}
}
