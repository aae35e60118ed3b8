/*
 * Defines the app's palette as static packed colour values, each produced once from a numeric
 * literal by ColorConverter during class initialisation and exposed through static getColorN
 * methods, primary() and the positive and negative fields. Java runs these initialisers top to
 * bottom, so each trailing member that reads an earlier field sees it already set. Many literals
 * recur across fields, sometimes as whole repeated runs; every field makes its own converter call,
 * so editing one copy never changes another. If a converter call throws, the class fails to
 * initialise and every later use of it fails as well.
 */
package app.theme;

import colors.ColorConverter;

/**
 * Abstract only stops new ColorPalette(); with no constructor declared, the implicit one still
 * lets a subclass be written, which is why the getters are also marked final.
 */
public abstract class ColorPalette {
	/**
	 * Every fromLong literal here exceeds Integer.MAX_VALUE (2147483647); 4294936576, for
	 * instance, needs the L suffix to compile, which is why these go through fromLong instead of
	 * fromInt. color22 receives this same literal, and primary() returns this field.
	 */
	private static final long color1 = ColorConverter.fromLong( 4294936576L );

	/**
	 * Static methods cannot be overridden, and final also forbids a subclass from hiding this one
	 * with its own static getColor1, so a call made through a subclass name still reaches this
	 * body and this field.
	 */
	public static final long getColor1() { return color1; }

	private static final long color2 = ColorConverter.fromLong( 4294932224L );

	public static final long getColor2() { return color2; }

	private static final long color3 = ColorConverter.fromLong( 4294897121L );

	public static final long getColor3() { return color3; }

	private static final long color4 = ColorConverter.fromLong( 4279900993L );

	public static final long getColor4() { return color4; }

	/**
	 * color15 gets this same literal; the two are converted separately and returned by different
	 * getters, so a change here leaves getColor15 as it was.
	 */
	private static final long color5 = ColorConverter.fromLong( 4278979872L );

	public static final long getColor5() { return color5; }

	/**
	 * Built from an int literal through fromInt; color26 is the only other such field. Raising
	 * this literal past 2147483647 would need an L suffix and a switch to fromLong, or the line
	 * would stop compiling.
	 */
	private static final long color6 = ColorConverter.fromInt( 581544636 );

	public static final long getColor6() { return color6; }

	private static final long color7 = ColorConverter.fromLong( 4283872233L );

	public static final long getColor7() { return color7; }

	private static final long color8 = ColorConverter.fromLong( 4294309882L );

	private static final long color9 = ColorConverter.fromLong( 4291611852L );

	public static final long getColor9() { return color9; }

	private static final long color10 = ColorConverter.fromLong( 4293585642L );

	public static final long getColor10() { return color10; }

	private static final long color11 = ColorConverter.fromLong( 4285887861L );

	public static final long getColor11() { return color11; }

	private static final long color12 = ColorConverter.fromLong( 4279179050L );

	public static final long getColor12() { return color12; }

	private static final long color13 = ColorConverter.fromLong( 4280232247L );

	public static final long getColor13() { return color13; }

	private static final long color14 = ColorConverter.fromLong( 4293322470L );

	public static final long getColor14() { return color14; }

	/**
	 * Shares its literal with color5, so getColor5 and getColor15 stay aligned only while both
	 * lines are edited together.
	 */
	private static final long color15 = ColorConverter.fromLong( 4278979872L );

	public static final long getColor15() { return color15; }

	/**
	 * The positive field at the end is assigned from this one, so changing this literal changes
	 * both getColor16 and positive.
	 */
	private static final long color16 = ColorConverter.fromLong( 4286565632L );

	public static final long getColor16() { return color16; }

	private static final long color17 = ColorConverter.fromLong( 4278230644L );

	public static final long getColor17() { return color17; }

	/**
	 * negative is assigned from this field, tying getColor18 and negative to the same converted
	 * value.
	 */
	private static final long color18 = ColorConverter.fromLong( 4294918722L );

	public static final long getColor18() { return color18; }

	private static final long color19 = ColorConverter.fromLong( 4292172800L );

	public static final long getColor19() { return color19; }

	private static final long color20 = ColorConverter.fromLong( 4294962183L );

	public static final long getColor20() { return color20; }

	private static final long color21 = ColorConverter.fromLong( 4293977154L );

	public static final long getColor21() { return color21; }

	/**
	 * Repeats color1's literal; primary() reads color1, not this field, so updating only this line
	 * leaves the brand colour unchanged.
	 */
	private static final long color22 = ColorConverter.fromLong( 4294936576L );

	public static final long getColor22() { return color22; }

	private static final long color23 = ColorConverter.fromLong( 4294947916L );

	public static final long getColor23() { return color23; }

	private static final long color24 = ColorConverter.fromLong( 4294953599L );

	public static final long getColor24() { return color24; }

	private static final long color25 = ColorConverter.fromLong( 4294964192L );

	public static final long getColor25() { return color25; }

	private static final long color26 = ColorConverter.fromInt( 0 );

	/**
	 * color159 receives the same literal further down.
	 */
	private static final long color27 = ColorConverter.fromLong( 4287777792L );

	public static final long getColor27() { return color27; }

	/**
	 * This literal is the most repeated in the class: color32, color36, color40, color57,
	 * color140, color175, color210 and color221 use it, along with many fields between color63 and
	 * color127, so a text search on it finds every copy.
	 */
	private static final long color28 = ColorConverter.fromLong( 4294967295L );

	public static final long getColor28() { return color28; }

	private static final long color29 = ColorConverter.fromLong( 4294940994L );

	public static final long getColor29() { return color29; }

	private static final long color30 = ColorConverter.fromLong( 4282391808L );

	public static final long getColor30() { return color30; }

	/**
	 * color66 and color101 take this literal, and color33's literal is likewise repeated by
	 * color68 and color103, so this pair recurs in both later blocks.
	 */
	private static final long color31 = ColorConverter.fromLong( 4278519085L );

	public static final long getColor31() { return color31; }

	private static final long color32 = ColorConverter.fromLong( 4294967295L );

	public static final long getColor32() { return color32; }

	private static final long color33 = ColorConverter.fromLong( 4280756303L );

	public static final long getColor33() { return color33; }

	private static final long color34 = ColorConverter.fromLong( 4290098660L );

	public static final long getColor34() { return color34; }

	private static final long color35 = ColorConverter.fromLong( 4285029459L );

	public static final long getColor35() { return color35; }

	private static final long color36 = ColorConverter.fromLong( 4294967295L );

	public static final long getColor36() { return color36; }

	private static final long color37 = ColorConverter.fromLong( 4294963172L );

	public static final long getColor37() { return color37; }

	private static final long color38 = ColorConverter.fromLong( 4284108614L );

	public static final long getColor38() { return color38; }

	private static final long color39 = ColorConverter.fromLong( 4290386458L );

	public static final long getColor39() { return color39; }

	private static final long color40 = ColorConverter.fromLong( 4294967295L );

	public static final long getColor40() { return color40; }

	/**
	 * color147 uses the same literal.
	 */
	private static final long color41 = ColorConverter.fromLong( 4294957782L );

	public static final long getColor41() { return color41; }

	private static final long color42 = ColorConverter.fromLong( 4282449922L );

	public static final long getColor42() { return color42; }

	/**
	 * color43 to color47 take the same five literals in order as color78 to color82; color113 to
	 * color117 repeat the run except at color116, which takes color51's literal instead.
	 */
	private static final long color43 = ColorConverter.fromLong( 4294965493L );

	public static final long getColor43() { return color43; }

	private static final long color44 = ColorConverter.fromLong( 4280555794L );

	public static final long getColor44() { return color44; }

	private static final long color45 = ColorConverter.fromLong( 4294768888L );

	public static final long getColor45() { return color45; }

	private static final long color46 = ColorConverter.fromLong( 4280032027L );

	public static final long getColor46() { return color46; }

	private static final long color47 = ColorConverter.fromLong( 4294696393L );

	public static final long getColor47() { return color47; }

	/**
	 * Its literal reappears in color152, color155, color187 and color222.
	 */
	private static final long color48 = ColorConverter.fromLong( 4283908917L );

	public static final long getColor48() { return color48; }

	private static final long color49 = ColorConverter.fromLong( 4287263330L );

	public static final long getColor49() { return color49; }

	/**
	 * Shares its literal with color153.
	 */
	private static final long color50 = ColorConverter.fromLong( 4292788654L );

	public static final long getColor50() { return color50; }

	/**
	 * Second most repeated literal: color86, color116, color121, color156, color170, color174,
	 * color182, color191, color226, color228 and every odd-numbered field from color203 to
	 * color217 use it.
	 */
	private static final long color51 = ColorConverter.fromLong( 4278190080L );

	public static final long getColor51() { return color51; }

	/**
	 * color52 to color55 recur in order as color87 to color90; in the third block color122 and
	 * color125 match color52 and color55 while color123 and color124 differ, and color158 also
	 * matches color52.
	 */
	private static final long color52 = ColorConverter.fromLong( 4281413680L );

	public static final long getColor52() { return color52; }

	private static final long color53 = ColorConverter.fromLong( 4294242543L );

	public static final long getColor53() { return color53; }

	private static final long color54 = ColorConverter.fromLong( 4294948737L );

	public static final long getColor54() { return color54; }

	private static final long color55 = ColorConverter.fromLong( 4292729305L );

	public static final long getColor55() { return color55; }

	/**
	 * Same literal as color45, and again as color80, color91, color115 and color126.
	 */
	private static final long color56 = ColorConverter.fromLong( 4294768888L );

	public static final long getColor56() { return color56; }

	private static final long color57 = ColorConverter.fromLong( 4294967295L );

	public static final long getColor57() { return color57; }

	/**
	 * color58 to color61 recur in the same order as color93 to color96 and as color128 to
	 * color131, and color61's literal also appears in color151, color157, color192 and color227.
	 */
	private static final long color58 = ColorConverter.fromLong( 4294374386L );

	public static final long getColor58() { return color58; }

	private static final long color59 = ColorConverter.fromLong( 4294045164L );

	public static final long getColor59() { return color59; }

	private static final long color60 = ColorConverter.fromLong( 4293650407L );

	public static final long getColor60() { return color60; }

	private static final long color61 = ColorConverter.fromLong( 4293255905L );

	public static final long getColor61() { return color61; }

	/**
	 * Same literal as color99.
	 */
	private static final long color62 = ColorConverter.fromLong( 4285084928L );

	private static final long color63 = ColorConverter.fromLong( 4294967295L );

	private static final long color64 = ColorConverter.fromLong( 4289945088L );

	private static final long color65 = ColorConverter.fromLong( 4294967295L );

	private static final long color66 = ColorConverter.fromLong( 4278519085L );

	private static final long color67 = ColorConverter.fromLong( 4294967295L );

	private static final long color68 = ColorConverter.fromLong( 4280756303L );

	private static final long color69 = ColorConverter.fromLong( 4293256191L );

	private static final long color70 = ColorConverter.fromLong( 4283121976L );

	private static final long color71 = ColorConverter.fromLong( 4294967295L );

	private static final long color72 = ColorConverter.fromLong( 4286542441L );

	private static final long color73 = ColorConverter.fromLong( 4294967295L );

	/**
	 * Same literal as color111.
	 */
	private static final long color74 = ColorConverter.fromLong( 4287365129L );

	private static final long color75 = ColorConverter.fromLong( 4294967295L );

	private static final long color76 = ColorConverter.fromLong( 4292490286L );

	private static final long color77 = ColorConverter.fromLong( 4294967295L );

	private static final long color78 = ColorConverter.fromLong( 4294965493L );

	private static final long color79 = ColorConverter.fromLong( 4280555794L );

	private static final long color80 = ColorConverter.fromLong( 4294768888L );

	private static final long color81 = ColorConverter.fromLong( 4280032027L );

	private static final long color82 = ColorConverter.fromLong( 4294696393L );

	/**
	 * color119 and color120 repeat this literal, so three fields hold it.
	 */
	private static final long color83 = ColorConverter.fromLong( 4283580209L );

	private static final long color84 = ColorConverter.fromLong( 4285619019L );

	private static final long color85 = ColorConverter.fromLong( 4287526502L );

	private static final long color86 = ColorConverter.fromLong( 4278190080L );

	private static final long color87 = ColorConverter.fromLong( 4281413680L );

	private static final long color88 = ColorConverter.fromLong( 4294242543L );

	private static final long color89 = ColorConverter.fromLong( 4294948737L );

	private static final long color90 = ColorConverter.fromLong( 4292729305L );

	private static final long color91 = ColorConverter.fromLong( 4294768888L );

	private static final long color92 = ColorConverter.fromLong( 4294967295L );

	private static final long color93 = ColorConverter.fromLong( 4294374386L );

	private static final long color94 = ColorConverter.fromLong( 4294045164L );

	private static final long color95 = ColorConverter.fromLong( 4293650407L );

	private static final long color96 = ColorConverter.fromLong( 4293255905L );

	private static final long color97 = ColorConverter.fromLong( 4281932288L );

	private static final long color98 = ColorConverter.fromLong( 4294967295L );

	private static final long color99 = ColorConverter.fromLong( 4285084928L );

	private static final long color100 = ColorConverter.fromLong( 4294967295L );

	private static final long color101 = ColorConverter.fromLong( 4278519085L );

	private static final long color102 = ColorConverter.fromLong( 4294967295L );

	private static final long color103 = ColorConverter.fromLong( 4280756303L );

	private static final long color104 = ColorConverter.fromLong( 4294967295L );

	private static final long color105 = ColorConverter.fromLong( 4280885529L );

	private static final long color106 = ColorConverter.fromLong( 4294967295L );

	private static final long color107 = ColorConverter.fromLong( 4283121976L );

	private static final long color108 = ColorConverter.fromLong( 4294967295L );

	private static final long color109 = ColorConverter.fromLong( 4283301890L );

	private static final long color110 = ColorConverter.fromLong( 4294967295L );

	private static final long color111 = ColorConverter.fromLong( 4287365129L );

	private static final long color112 = ColorConverter.fromLong( 4294967295L );

	private static final long color113 = ColorConverter.fromLong( 4294965493L );

	private static final long color114 = ColorConverter.fromLong( 4280555794L );

	private static final long color115 = ColorConverter.fromLong( 4294768888L );

	private static final long color116 = ColorConverter.fromLong( 4278190080L );

	private static final long color117 = ColorConverter.fromLong( 4294696393L );

	private static final long color118 = ColorConverter.fromLong( 4281409556L );

	private static final long color119 = ColorConverter.fromLong( 4283580209L );

	private static final long color120 = ColorConverter.fromLong( 4283580209L );

	private static final long color121 = ColorConverter.fromLong( 4278190080L );

	private static final long color122 = ColorConverter.fromLong( 4281413680L );

	private static final long color123 = ColorConverter.fromLong( 4294967295L );

	private static final long color124 = ColorConverter.fromLong( 4294961369L );

	private static final long color125 = ColorConverter.fromLong( 4292729305L );

	private static final long color126 = ColorConverter.fromLong( 4294768888L );

	private static final long color127 = ColorConverter.fromLong( 4294967295L );

	private static final long color128 = ColorConverter.fromLong( 4294374386L );

	private static final long color129 = ColorConverter.fromLong( 4294045164L );

	private static final long color130 = ColorConverter.fromLong( 4293650407L );

	private static final long color131 = ColorConverter.fromLong( 4293255905L );

	/**
	 * getColorN methods resume with this field and continue for every field through color166.
	 */
	private static final long color132 = ColorConverter.fromLong( 4294949769L );

	public static final long getColor132() { return color132; }

	private static final long color133 = ColorConverter.fromLong( 4283311616L );

	public static final long getColor133() { return color133; }

	/**
	 * color169 repeats this literal.
	 */
	private static final long color134 = ColorConverter.fromLong( 4294279936L );

	public static final long getColor134() { return color134; }

	private static final long color135 = ColorConverter.fromLong( 4280684288L );

	public static final long getColor135() { return color135; }

	private static final long color136 = ColorConverter.fromLong( 4290953970L );

	public static final long getColor136() { return color136; }

	private static final long color137 = ColorConverter.fromLong( 4281019731L );

	public static final long getColor137() { return color137; }

	private static final long color138 = ColorConverter.fromLong( 4279440185L );

	public static final long getColor138() { return color138; }

	private static final long color139 = ColorConverter.fromLong( 4288717006L );

	public static final long getColor139() { return color139; }

	/**
	 * Same literal as color28 and its many copies; getColor140 and getColor28 come from
	 * independent conversions.
	 */
	private static final long color140 = ColorConverter.fromLong( 4294967295L );

	public static final long getColor140() { return color140; }

	/**
	 * color141 and color142 recur as color176 and color177, and color142's literal appears once
	 * more in color212.
	 */
	private static final long color141 = ColorConverter.fromLong( 4281872167L );

	public static final long getColor141() { return color141; }

	private static final long color142 = ColorConverter.fromLong( 4293054918L );

	public static final long getColor142() { return color142; }

	private static final long color143 = ColorConverter.fromLong( 4282924341L );

	public static final long getColor143() { return color143; }

	private static final long color144 = ColorConverter.fromLong( 4294948011L );

	public static final long getColor144() { return color144; }

	private static final long color145 = ColorConverter.fromLong( 4285071365L );

	public static final long getColor145() { return color145; }

	private static final long color146 = ColorConverter.fromLong( 4287823882L );

	public static final long getColor146() { return color146; }

	private static final long color147 = ColorConverter.fromLong( 4294957782L );

	public static final long getColor147() { return color147; }

	/**
	 * color148 to color150 repeat as color183 to color185 and again as color218 to color220;
	 * color150's literal also shows up in color160, color195 and color230.
	 */
	private static final long color148 = ColorConverter.fromLong( 4279963914L );

	public static final long getColor148() { return color148; }

	private static final long color149 = ColorConverter.fromLong( 4294237906L );

	public static final long getColor149() { return color149; }

	private static final long color150 = ColorConverter.fromLong( 4279505683L );

	public static final long getColor150() { return color150; }

	private static final long color151 = ColorConverter.fromLong( 4293255905L );

	public static final long getColor151() { return color151; }

	private static final long color152 = ColorConverter.fromLong( 4283908917L );

	public static final long getColor152() { return color152; }

	private static final long color153 = ColorConverter.fromLong( 4292788654L );

	public static final long getColor153() { return color153; }

	private static final long color154 = ColorConverter.fromLong( 4289039483L );

	public static final long getColor154() { return color154; }

	/**
	 * Third public field with color48's literal, after color48 and color152.
	 */
	private static final long color155 = ColorConverter.fromLong( 4283908917L );

	public static final long getColor155() { return color155; }

	/**
	 * Takes color51's literal, so getColor156 and getColor51 come from separate conversions of the
	 * same number.
	 */
	private static final long color156 = ColorConverter.fromLong( 4278190080L );

	public static final long getColor156() { return color156; }

	private static final long color157 = ColorConverter.fromLong( 4293255905L );

	public static final long getColor157() { return color157; }

	private static final long color158 = ColorConverter.fromLong( 4281413680L );

	public static final long getColor158() { return color158; }

	private static final long color159 = ColorConverter.fromLong( 4287777792L );

	public static final long getColor159() { return color159; }

	private static final long color160 = ColorConverter.fromLong( 4279505683L );

	public static final long getColor160() { return color160; }

	/**
	 * color161 to color166 are repeated in order as color196 to color201 and as color231 to
	 * color236, and color165's literal also appears in color193.
	 */
	private static final long color161 = ColorConverter.fromLong( 4282005817L );

	public static final long getColor161() { return color161; }

	private static final long color162 = ColorConverter.fromLong( 4279111182L );

	public static final long getColor162() { return color162; }

	private static final long color163 = ColorConverter.fromLong( 4280032027L );

	public static final long getColor163() { return color163; }

	private static final long color164 = ColorConverter.fromLong( 4280295199L );

	public static final long getColor164() { return color164; }

	private static final long color165 = ColorConverter.fromLong( 4280953386L );

	public static final long getColor165() { return color165; }

	private static final long color166 = ColorConverter.fromLong( 4281676852L );

	public static final long getColor166() { return color166; }

	/**
	 * Shares its literal with color204.
	 */
	private static final long color167 = ColorConverter.fromLong( 4294950284L );

	private static final long color168 = ColorConverter.fromLong( 4280815616L );

	private static final long color169 = ColorConverter.fromLong( 4294279936L );

	private static final long color170 = ColorConverter.fromLong( 4278190080L );

	/**
	 * Shares its literal with color208.
	 */
	private static final long color171 = ColorConverter.fromLong( 4291282935L );

	private static final long color172 = ColorConverter.fromLong( 4279308600L );

	private static final long color173 = ColorConverter.fromLong( 4287401402L );

	private static final long color174 = ColorConverter.fromLong( 4278190080L );

	private static final long color175 = ColorConverter.fromLong( 4294967295L );

	private static final long color176 = ColorConverter.fromLong( 4281872167L );

	private static final long color177 = ColorConverter.fromLong( 4293054918L );

	private static final long color178 = ColorConverter.fromLong( 4280688151L );

	/**
	 * Shares its literal with color216.
	 */
	private static final long color179 = ColorConverter.fromLong( 4294949553L );

	private static final long color180 = ColorConverter.fromLong( 4281794561L );

	private static final long color181 = ColorConverter.fromLong( 4294923337L );

	private static final long color182 = ColorConverter.fromLong( 4278190080L );

	private static final long color183 = ColorConverter.fromLong( 4279963914L );

	private static final long color184 = ColorConverter.fromLong( 4294237906L );

	private static final long color185 = ColorConverter.fromLong( 4279505683L );

	private static final long color186 = ColorConverter.fromLong( 4294900473L );

	private static final long color187 = ColorConverter.fromLong( 4283908917L );

	/**
	 * color224 and color225 both take this literal.
	 */
	private static final long color188 = ColorConverter.fromLong( 4293051826L );

	private static final long color189 = ColorConverter.fromLong( 4290289292L );

	private static final long color190 = ColorConverter.fromLong( 4288118382L );

	private static final long color191 = ColorConverter.fromLong( 4278190080L );

	private static final long color192 = ColorConverter.fromLong( 4293255905L );

	private static final long color193 = ColorConverter.fromLong( 4280953386L );

	private static final long color194 = ColorConverter.fromLong( 4285610240L );

	private static final long color195 = ColorConverter.fromLong( 4279505683L );

	private static final long color196 = ColorConverter.fromLong( 4282005817L );

	private static final long color197 = ColorConverter.fromLong( 4279111182L );

	private static final long color198 = ColorConverter.fromLong( 4280032027L );

	private static final long color199 = ColorConverter.fromLong( 4280295199L );

	private static final long color200 = ColorConverter.fromLong( 4280953386L );

	private static final long color201 = ColorConverter.fromLong( 4281676852L );

	/**
	 * color223 takes the same literal.
	 */
	private static final long color202 = ColorConverter.fromLong( 4294966008L );

	private static final long color203 = ColorConverter.fromLong( 4278190080L );

	private static final long color204 = ColorConverter.fromLong( 4294950284L );

	private static final long color205 = ColorConverter.fromLong( 4278190080L );

	private static final long color206 = ColorConverter.fromLong( 4294834687L );

	private static final long color207 = ColorConverter.fromLong( 4278190080L );

	private static final long color208 = ColorConverter.fromLong( 4291282935L );

	private static final long color209 = ColorConverter.fromLong( 4278190080L );

	private static final long color210 = ColorConverter.fromLong( 4294967295L );

	private static final long color211 = ColorConverter.fromLong( 4278190080L );

	private static final long color212 = ColorConverter.fromLong( 4293054918L );

	private static final long color213 = ColorConverter.fromLong( 4278190080L );

	private static final long color214 = ColorConverter.fromLong( 4294965753L );

	private static final long color215 = ColorConverter.fromLong( 4278190080L );

	private static final long color216 = ColorConverter.fromLong( 4294949553L );

	private static final long color217 = ColorConverter.fromLong( 4278190080L );

	private static final long color218 = ColorConverter.fromLong( 4279963914L );

	private static final long color219 = ColorConverter.fromLong( 4294237906L );

	private static final long color220 = ColorConverter.fromLong( 4279505683L );

	private static final long color221 = ColorConverter.fromLong( 4294967295L );

	private static final long color222 = ColorConverter.fromLong( 4283908917L );

	private static final long color223 = ColorConverter.fromLong( 4294966008L );

	private static final long color224 = ColorConverter.fromLong( 4293051826L );

	private static final long color225 = ColorConverter.fromLong( 4293051826L );

	private static final long color226 = ColorConverter.fromLong( 4278190080L );

	private static final long color227 = ColorConverter.fromLong( 4293255905L );

	private static final long color228 = ColorConverter.fromLong( 4278190080L );

	private static final long color229 = ColorConverter.fromLong( 4282720256L );

	private static final long color230 = ColorConverter.fromLong( 4279505683L );

	private static final long color231 = ColorConverter.fromLong( 4282005817L );

	private static final long color232 = ColorConverter.fromLong( 4279111182L );

	private static final long color233 = ColorConverter.fromLong( 4280032027L );

	private static final long color234 = ColorConverter.fromLong( 4280295199L );

	private static final long color235 = ColorConverter.fromLong( 4280953386L );

	/**
	 * Last palette field; primary(), positive and negative below may refer to any field above them
	 * by simple name, since all of these are initialised by then.
	 */
	private static final long color236 = ColorConverter.fromLong( 4281676852L );

	/** The brand colour (notification accents and lights), a good state and a bad state, as packed colours. */
	public static final long primary() { return color1; }

	/**
	 * color16 is set by a method call, so positive is not a compile-time constant: callers read it
	 * at run time instead of copying the number into their own class files. Moving this line above
	 * color16 would be an illegal forward reference and fail to compile.
	 */
	public static final long positive = color16;

	/**
	 * Holds the same converted value as color18 and getColor18, under a name that states its role.
	 */
	public static final long negative = color18;
}
