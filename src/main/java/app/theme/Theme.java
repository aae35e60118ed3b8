package app.theme;

import dimens.Dimensions;
import shapes.CornerShapes;
import styles.ShapeSet;

public abstract class Theme {
	
	/**
	 * This blank static final is assigned exactly once in the static block, before any caller can
	 * read it.
	 */
	private static final ShapeSet scheme;
	
	static {
		// small and medium corners rounded by 4, large corners square
		scheme = new ShapeSet(
				CornerShapes.rounded(Dimensions.dp(4)),
				CornerShapes.rounded(Dimensions.dp(4)),
				CornerShapes.rounded(Dimensions.dp(0))
		);
	}
	
	/**
	 * Every call returns the same ShapeSet instance.
	 */
	public static final ShapeSet getScheme() {
		return scheme;
	}
	
}
