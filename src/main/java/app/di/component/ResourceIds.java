/*
 * Holds two sets of public int fields that other code reads by name: a long run of short-named
 * fields set from integer literals, and named fields that copy values from the app's R.string
 * class. The short-named fields are static but not final, so any code can reassign them and every
 * later reader sees the new value. The named fields are final and fixed once the class is
 * initialised. The class has no methods, and being abstract it cannot be instantiated itself; it
 * only serves as a holder of static values.
 */
package app.di.component;

/**
 * The first access to any field below triggers class initialisation, which runs every initialiser
 * in textual order once, including all the R.string reads near the end.
 */
public abstract class ResourceIds {
  /**
   * From a through S8 the literals strictly increase down the list but are not contiguous. For
   * example, b is 2131689500 and c is 2131689502, so no field can be derived from its neighbour by
   * adding one.
   */
  public static int a = 2131689499;

  /**
   * Because these short-named fields are not final, they are not constant expressions. They cannot
   * be used as case labels in a switch, and callers read the current value at run time rather than
   * a copy fixed when the caller was compiled.
   */
  public static int b = 2131689500;

  /**
   * Since no two short-named fields start with the same value, a search by value over them finds
   * at most one match, as long as nothing reassigns a field.
   */
  public static int c = 2131689502;

  public static int d = 2131689503;

  public static int e = 2131689504;

  public static int f = 2131689505;

  public static int g = 2131689506;

  public static int h = 2131689507;

  public static int i = 2131689508;

  public static int j = 2131689509;

  public static int k = 2131689510;

  public static int l = 2131689511;

  public static int m = 2131689512;

  public static int n = 2131689513;

  public static int o = 2131689514;

  public static int p = 2131689515;

  public static int q = 2131689516;

  public static int r = 2131689517;

  public static int s = 2131689519;

  public static int t = 2131689520;

  public static int u = 2131689521;

  public static int v = 2131689522;

  public static int w = 2131689523;

  public static int x = 2131689524;

  public static int y = 2131689525;

  public static int z = 2131689526;

  public static int A = 2131689527;

  public static int B = 2131689528;

  public static int C = 2131689529;

  public static int D = 2131689530;

  public static int E = 2131689531;

  public static int F = 2131689532;

  public static int G = 2131689533;

  public static int H = 2131689534;

  public static int I = 2131689537;

  public static int J = 2131689538;

  public static int K = 2131689539;

  public static int L = 2131689540;

  public static int M = 2131689544;

  public static int N = 2131689545;

  public static int O = 2131689546;

  public static int P = 2131689547;

  public static int Q = 2131689550;

  public static int R = 2131689551;

  public static int S = 2131689552;

  public static int T = 2131689553;

  public static int U = 2131689554;

  public static int V = 2131689555;

  public static int W = 2131689556;

  public static int X = 2131689557;

  public static int Y = 2131689558;

  public static int Z = 2131689559;

  /**
   * The run continues past Z with a0, keeping the same increasing order; the numbers carry on from
   * Z's 2131689559 to 2131689560.
   */
  public static int a0 = 2131689560;

  public static int b0 = 2131689561;

  public static int c0 = 2131689562;

  public static int d0 = 2131689564;

  public static int e0 = 2131689565;

  public static int f0 = 2131689566;

  public static int g0 = 2131689567;

  public static int h0 = 2131689568;

  public static int i0 = 2131689569;

  public static int j0 = 2131689570;

  public static int k0 = 2131689571;

  public static int l0 = 2131689572;

  public static int m0 = 2131689573;

  public static int n0 = 2131689574;

  public static int o0 = 2131689575;

  public static int p0 = 2131689576;

  public static int q0 = 2131689577;

  public static int r0 = 2131689579;

  public static int s0 = 2131689580;

  public static int t0 = 2131689581;

  public static int u0 = 2131689582;

  public static int v0 = 2131689583;

  public static int w0 = 2131689584;

  public static int x0 = 2131689585;

  public static int y0 = 2131689586;

  public static int z0 = 2131689587;

  public static int A0 = 2131689588;

  public static int B0 = 2131689589;

  public static int C0 = 2131689590;

  public static int D0 = 2131689591;

  public static int E0 = 2131689592;

  public static int F0 = 2131689593;

  public static int G0 = 2131689594;

  public static int H0 = 2131689595;

  public static int I0 = 2131689596;

  public static int J0 = 2131689597;

  public static int K0 = 2131689598;

  public static int L0 = 2131689599;

  public static int M0 = 2131689600;

  public static int N0 = 2131689602;

  public static int O0 = 2131689603;

  public static int P0 = 2131689604;

  public static int Q0 = 2131689606;

  public static int R0 = 2131689607;

  public static int S0 = 2131689608;

  public static int T0 = 2131689616;

  public static int U0 = 2131689617;

  public static int V0 = 2131689618;

  public static int W0 = 2131689622;

  public static int X0 = 2131689624;

  public static int Y0 = 2131689625;

  public static int Z0 = 2131689626;

  public static int a1 = 2131689627;

  public static int b1 = 2131689630;

  public static int c1 = 2131689631;

  public static int d1 = 2131689632;

  /**
   * e1 jumps 25 above d1 (2131689632 to 2131689657), and f1 is 19 above e1; the literals do not
   * form a counted sequence.
   */
  public static int e1 = 2131689657;

  public static int f1 = 2131689676;

  public static int g1 = 2131689678;

  public static int h1 = 2131689679;

  public static int i1 = 2131689681;

  public static int j1 = 2131689682;

  public static int k1 = 2131689683;

  public static int l1 = 2131689684;

  public static int m1 = 2131689685;

  public static int n1 = 2131689686;

  public static int o1 = 2131689687;

  public static int p1 = 2131689688;

  public static int q1 = 2131689689;

  public static int r1 = 2131689690;

  public static int s1 = 2131689691;

  public static int t1 = 2131689692;

  public static int u1 = 2131689693;

  public static int v1 = 2131689694;

  public static int w1 = 2131689695;

  public static int x1 = 2131689698;

  public static int y1 = 2131689699;

  public static int z1 = 2131689700;

  public static int A1 = 2131689701;

  public static int B1 = 2131689702;

  public static int C1 = 2131689703;

  public static int D1 = 2131689704;

  public static int E1 = 2131689705;

  public static int F1 = 2131689706;

  public static int G1 = 2131689707;

  public static int H1 = 2131689708;

  public static int I1 = 2131689709;

  public static int J1 = 2131689711;

  public static int K1 = 2131689712;

  public static int L1 = 2131689713;

  public static int M1 = 2131689714;

  public static int N1 = 2131689715;

  public static int O1 = 2131689716;

  public static int P1 = 2131689717;

  public static int Q1 = 2131689718;

  public static int R1 = 2131689719;

  public static int S1 = 2131689720;

  public static int T1 = 2131689722;

  public static int U1 = 2131689723;

  public static int V1 = 2131689724;

  public static int W1 = 2131689725;

  public static int X1 = 2131689726;

  public static int Y1 = 2131689727;

  public static int Z1 = 2131689729;

  public static int a2 = 2131689730;

  public static int b2 = 2131689731;

  public static int c2 = 2131689732;

  public static int d2 = 2131689733;

  public static int e2 = 2131689734;

  public static int f2 = 2131689735;

  public static int g2 = 2131689738;

  public static int h2 = 2131689739;

  public static int i2 = 2131689740;

  public static int j2 = 2131689741;

  public static int k2 = 2131689742;

  public static int l2 = 2131689743;

  public static int m2 = 2131689744;

  public static int n2 = 2131689745;

  public static int o2 = 2131689746;

  public static int p2 = 2131689747;

  public static int q2 = 2131689748;

  public static int r2 = 2131689750;

  public static int s2 = 2131689751;

  public static int t2 = 2131689752;

  public static int u2 = 2131689753;

  public static int v2 = 2131689754;

  public static int w2 = 2131689756;

  public static int x2 = 2131689757;

  public static int y2 = 2131689758;

  public static int z2 = 2131689759;

  public static int A2 = 2131689760;

  public static int B2 = 2131689761;

  public static int C2 = 2131689762;

  public static int D2 = 2131689764;

  public static int E2 = 2131689765;

  public static int F2 = 2131689766;

  public static int G2 = 2131689767;

  public static int H2 = 2131689768;

  public static int I2 = 2131689769;

  public static int J2 = 2131689770;

  public static int K2 = 2131689771;

  public static int L2 = 2131689772;

  public static int M2 = 2131689773;

  public static int N2 = 2131689774;

  public static int O2 = 2131689775;

  public static int P2 = 2131689776;

  public static int Q2 = 2131689777;

  public static int R2 = 2131689778;

  public static int S2 = 2131689779;

  public static int T2 = 2131689780;

  public static int U2 = 2131689782;

  public static int V2 = 2131689785;

  public static int W2 = 2131689791;

  public static int X2 = 2131689792;

  public static int Y2 = 2131689793;

  public static int Z2 = 2131689794;

  public static int a3 = 2131689795;

  public static int b3 = 2131689796;

  public static int c3 = 2131689797;

  public static int d3 = 2131689798;

  public static int e3 = 2131689799;

  public static int f3 = 2131689800;

  public static int g3 = 2131689801;

  public static int h3 = 2131689802;

  public static int i3 = 2131689803;

  public static int j3 = 2131689804;

  public static int k3 = 2131689805;

  public static int l3 = 2131689807;

  public static int m3 = 2131689810;

  public static int n3 = 2131689812;

  public static int o3 = 2131689813;

  public static int p3 = 2131689814;

  public static int q3 = 2131689819;

  public static int r3 = 2131689820;

  public static int s3 = 2131689824;

  public static int t3 = 2131689830;

  public static int u3 = 2131689831;

  public static int v3 = 2131689843;

  public static int w3 = 2131689847;

  public static int x3 = 2131689848;

  public static int y3 = 2131689849;

  public static int z3 = 2131689850;

  public static int A3 = 2131689851;

  public static int B3 = 2131689852;

  public static int C3 = 2131689853;

  public static int D3 = 2131689855;

  public static int E3 = 2131689856;

  public static int F3 = 2131689857;

  public static int G3 = 2131689858;

  public static int H3 = 2131689859;

  public static int I3 = 2131689860;

  public static int J3 = 2131689861;

  public static int K3 = 2131689862;

  public static int L3 = 2131689864;

  public static int M3 = 2131689865;

  public static int N3 = 2131689867;

  public static int O3 = 2131689873;

  public static int P3 = 2131689874;

  public static int Q3 = 2131689875;

  public static int R3 = 2131689876;

  public static int S3 = 2131689877;

  public static int T3 = 2131689878;

  public static int U3 = 2131689879;

  public static int V3 = 2131689880;

  public static int W3 = 2131689881;

  public static int X3 = 2131689882;

  public static int Y3 = 2131689883;

  public static int Z3 = 2131689884;

  public static int a4 = 2131689887;

  /**
   * b4 is 58 above a4 (2131689887 to 2131689945), the widest step between neighbouring fields in
   * this run.
   */
  public static int b4 = 2131689945;

  public static int c4 = 2131689946;

  public static int d4 = 2131689947;

  public static int e4 = 2131689949;

  public static int f4 = 2131689950;

  public static int g4 = 2131689951;

  public static int h4 = 2131689952;

  public static int i4 = 2131689954;

  public static int j4 = 2131689957;

  public static int k4 = 2131689958;

  public static int l4 = 2131689959;

  public static int m4 = 2131689960;

  public static int n4 = 2131689961;

  public static int o4 = 2131689963;

  public static int p4 = 2131689964;

  public static int q4 = 2131689965;

  public static int r4 = 2131689966;

  public static int s4 = 2131689967;

  public static int t4 = 2131689968;

  public static int u4 = 2131689969;

  public static int v4 = 2131689970;

  public static int w4 = 2131689971;

  public static int x4 = 2131689972;

  public static int y4 = 2131689974;

  public static int z4 = 2131689975;

  public static int A4 = 2131689976;

  public static int B4 = 2131689977;

  public static int C4 = 2131689978;

  public static int D4 = 2131689979;

  public static int E4 = 2131689981;

  public static int F4 = 2131689982;

  public static int G4 = 2131689983;

  public static int H4 = 2131689984;

  public static int I4 = 2131689985;

  public static int J4 = 2131689987;

  public static int K4 = 2131689988;

  public static int L4 = 2131689989;

  public static int M4 = 2131689992;

  public static int N4 = 2131689993;

  public static int O4 = 2131689994;

  public static int P4 = 2131689995;

  public static int Q4 = 2131689997;

  public static int R4 = 2131689998;

  public static int S4 = 2131689999;

  /**
   * T4 is the first literal at or above 2131690000; the ordering rule is unchanged across that
   * point.
   */
  public static int T4 = 2131690000;

  public static int U4 = 2131690001;

  public static int V4 = 2131690002;

  public static int W4 = 2131690003;

  public static int X4 = 2131690004;

  public static int Y4 = 2131690005;

  public static int Z4 = 2131690006;

  public static int a5 = 2131690007;

  public static int b5 = 2131690008;

  public static int c5 = 2131690009;

  public static int d5 = 2131690010;

  public static int e5 = 2131690011;

  public static int f5 = 2131690012;

  public static int g5 = 2131690013;

  public static int h5 = 2131690014;

  public static int i5 = 2131690016;

  public static int j5 = 2131690017;

  public static int k5 = 2131690018;

  public static int l5 = 2131690019;

  public static int m5 = 2131690020;

  public static int n5 = 2131690021;

  public static int o5 = 2131690022;

  public static int p5 = 2131690023;

  public static int q5 = 2131690024;

  public static int r5 = 2131690025;

  public static int s5 = 2131690026;

  public static int t5 = 2131690027;

  public static int u5 = 2131690028;

  public static int v5 = 2131690029;

  public static int w5 = 2131690030;

  public static int x5 = 2131690031;

  public static int y5 = 2131690032;

  public static int z5 = 2131690033;

  public static int A5 = 2131690034;

  public static int B5 = 2131690036;

  public static int C5 = 2131690037;

  public static int D5 = 2131690038;

  public static int E5 = 2131690040;

  public static int F5 = 2131690041;

  public static int G5 = 2131690042;

  public static int H5 = 2131690045;

  public static int I5 = 2131690046;

  /**
   * J5 is 11 above I5 (2131690046 to 2131690057), one of the few steps larger than ten.
   */
  public static int J5 = 2131690057;

  public static int K5 = 2131690058;

  public static int L5 = 2131690059;

  public static int M5 = 2131690060;

  public static int N5 = 2131690061;

  public static int O5 = 2131690066;

  public static int P5 = 2131690070;

  public static int Q5 = 2131690071;

  public static int R5 = 2131690073;

  public static int S5 = 2131690074;

  public static int T5 = 2131690075;

  public static int U5 = 2131690084;

  public static int V5 = 2131690085;

  public static int W5 = 2131690086;

  public static int X5 = 2131690087;

  public static int Y5 = 2131690088;

  public static int Z5 = 2131690089;

  public static int a6 = 2131690090;

  public static int b6 = 2131690091;

  public static int c6 = 2131690092;

  public static int d6 = 2131690093;

  public static int e6 = 2131690094;

  public static int f6 = 2131690095;

  public static int g6 = 2131690096;

  public static int h6 = 2131690097;

  public static int i6 = 2131690098;

  public static int j6 = 2131690099;

  public static int k6 = 2131690100;

  public static int l6 = 2131690101;

  public static int m6 = 2131690102;

  public static int n6 = 2131690103;

  public static int o6 = 2131690104;

  public static int p6 = 2131690105;

  public static int q6 = 2131690106;

  public static int r6 = 2131690107;

  public static int s6 = 2131690108;

  public static int t6 = 2131690109;

  public static int u6 = 2131690110;

  public static int v6 = 2131690111;

  public static int w6 = 2131690112;

  public static int x6 = 2131690114;

  public static int y6 = 2131690115;

  public static int z6 = 2131690116;

  public static int A6 = 2131690117;

  public static int B6 = 2131690118;

  public static int C6 = 2131690119;

  public static int D6 = 2131690120;

  public static int E6 = 2131690121;

  public static int F6 = 2131690122;

  public static int G6 = 2131690123;

  public static int H6 = 2131690124;

  public static int I6 = 2131690125;

  public static int J6 = 2131690126;

  public static int K6 = 2131690127;

  public static int L6 = 2131690128;

  public static int M6 = 2131690129;

  public static int N6 = 2131690130;

  public static int O6 = 2131690131;

  public static int P6 = 2131690132;

  public static int Q6 = 2131690133;

  public static int R6 = 2131690134;

  public static int S6 = 2131690135;

  public static int T6 = 2131690137;

  public static int U6 = 2131690138;

  public static int V6 = 2131690139;

  public static int W6 = 2131690141;

  public static int X6 = 2131690142;

  public static int Y6 = 2131690143;

  public static int Z6 = 2131690147;

  public static int a7 = 2131690148;

  public static int b7 = 2131690149;

  public static int c7 = 2131690150;

  public static int d7 = 2131690151;

  public static int e7 = 2131690152;

  public static int f7 = 2131690153;

  public static int g7 = 2131690154;

  public static int h7 = 2131690155;

  public static int i7 = 2131690156;

  public static int j7 = 2131690157;

  public static int k7 = 2131690158;

  public static int l7 = 2131690159;

  public static int m7 = 2131690163;

  public static int n7 = 2131690164;

  public static int o7 = 2131690166;

  public static int p7 = 2131690167;

  public static int q7 = 2131690168;

  public static int r7 = 2131690170;

  public static int s7 = 2131690172;

  public static int t7 = 2131690173;

  public static int u7 = 2131690174;

  public static int v7 = 2131690177;

  public static int w7 = 2131690179;

  public static int x7 = 2131690181;

  public static int y7 = 2131690182;

  public static int z7 = 2131690185;

  /**
   * A7 is 8 above z7 (2131690185 to 2131690193).
   */
  public static int A7 = 2131690193;

  public static int B7 = 2131690195;

  public static int C7 = 2131690196;

  public static int D7 = 2131690197;

  public static int E7 = 2131690198;

  public static int F7 = 2131690199;

  public static int G7 = 2131690201;

  public static int H7 = 2131690202;

  public static int I7 = 2131690204;

  public static int J7 = 2131690205;

  public static int K7 = 2131690206;

  public static int L7 = 2131690207;

  public static int M7 = 2131690208;

  public static int N7 = 2131690209;

  public static int O7 = 2131690210;

  public static int P7 = 2131690211;

  public static int Q7 = 2131690213;

  public static int R7 = 2131690214;

  public static int S7 = 2131690216;

  public static int T7 = 2131690217;

  public static int U7 = 2131690218;

  public static int V7 = 2131690219;

  public static int W7 = 2131690220;

  public static int X7 = 2131690223;

  public static int Y7 = 2131690224;

  public static int Z7 = 2131690225;

  public static int a8 = 2131690226;

  public static int b8 = 2131690227;

  public static int c8 = 2131690228;

  public static int d8 = 2131690229;

  public static int e8 = 2131690230;

  public static int f8 = 2131690232;

  public static int g8 = 2131690233;

  public static int h8 = 2131690234;

  public static int i8 = 2131690236;

  public static int j8 = 2131690242;

  public static int k8 = 2131690243;

  public static int l8 = 2131690244;

  /**
   * m8 and o8 each sit 7 above the field before them, so even the last stretch of the run has
   * gaps.
   */
  public static int m8 = 2131690251;

  public static int n8 = 2131690252;

  public static int o8 = 2131690259;

  public static int p8 = 2131690260;

  public static int q8 = 2131690261;

  public static int r8 = 2131690262;

  public static int s8 = 2131690265;

  public static int t8 = 2131690266;

  public static int u8 = 2131690267;

  public static int v8 = 2131690268;

  public static int w8 = 2131690269;

  public static int x8 = 2131690270;

  public static int y8 = 2131690271;

  public static int z8 = 2131690272;

  public static int A8 = 2131690273;

  public static int B8 = 2131690274;

  public static int C8 = 2131690275;

  public static int D8 = 2131690276;

  public static int E8 = 2131690277;

  public static int F8 = 2131690278;

  public static int G8 = 2131690279;

  public static int H8 = 2131690284;

  public static int I8 = 2131690285;

  public static int J8 = 2131690286;

  public static int K8 = 2131690287;

  public static int L8 = 2131690288;

  public static int M8 = 2131690291;

  public static int N8 = 2131690292;

  public static int O8 = 2131690293;

  public static int P8 = 2131690295;

  public static int Q8 = 2131690297;

  public static int R8 = 2131690300;

  /**
   * S8 holds the largest literal, 2131690301. It is 15,793,346 below Integer.MAX_VALUE
   * (2147483647), so adding more than that to it wraps to a negative int.
   */
  public static int S8 = 2131690301;

  /* Named fields: the names callers read, each the app's R.string id of the same name. */
  public static final int MSG_FORMAT_FAILED = com.quadedor.apps.timesheet.R.string.MSG_FORMAT_FAILED;
  /**
   * Unlike the short-named fields, these are final: once class initialisation has copied the
   * R.string values in, no code can reassign them.
   */
  public static final int MSG_IO_ERROR = com.quadedor.apps.timesheet.R.string.MSG_IO_ERROR;
  public static final int MSG_NOT_NDEF = com.quadedor.apps.timesheet.R.string.MSG_NOT_NDEF;
  public static final int MSG_READ_ONLY = com.quadedor.apps.timesheet.R.string.MSG_READ_ONLY;
  public static final int MSG_TAG_TOO_SMALL = com.quadedor.apps.timesheet.R.string.MSG_TAG_TOO_SMALL;
  public static final int MSG_WRITE_EXCEPTION = com.quadedor.apps.timesheet.R.string.MSG_WRITE_EXCEPTION;
  public static final int MSG_WRITE_SUCCESS = com.quadedor.apps.timesheet.R.string.MSG_WRITE_SUCCESS;
  /**
   * Names run in character-code order, in which upper-case letters sort before lower-case.
   * MSG_WRITE_SUCCESS therefore precedes MenuAccount, because 'S' sorts before 'e'. A new field
   * stays in order only if it is placed by those character codes.
   */
  public static final int MenuAccount = com.quadedor.apps.timesheet.R.string.MenuAccount;
  public static final int MenuAutomation = com.quadedor.apps.timesheet.R.string.MenuAutomation;
  public static final int MenuBackup = com.quadedor.apps.timesheet.R.string.MenuBackup;
  public static final int MenuExport = com.quadedor.apps.timesheet.R.string.MenuExport;
  public static final int MenuInformation = com.quadedor.apps.timesheet.R.string.MenuInformation;
  public static final int MenuProjects = com.quadedor.apps.timesheet.R.string.MenuProjects;
  public static final int MenuRates = com.quadedor.apps.timesheet.R.string.MenuRates;
  public static final int MenuSettings = com.quadedor.apps.timesheet.R.string.MenuSettings;
  public static final int MenuStatistics = com.quadedor.apps.timesheet.R.string.MenuStatistics;
  public static final int MenuTags = com.quadedor.apps.timesheet.R.string.MenuTags;
  public static final int MenuTasks = com.quadedor.apps.timesheet.R.string.MenuTasks;
  public static final int MenuTimer = com.quadedor.apps.timesheet.R.string.MenuTimer;
  public static final int a_open_mail_app = com.quadedor.apps.timesheet.R.string.a_open_mail_app;
  public static final int accountTitle = com.quadedor.apps.timesheet.R.string.accountTitle;
  public static final int actionButtonText = com.quadedor.apps.timesheet.R.string.actionButtonText;
  /**
   * '_' sorts after upper-case and before lower-case letters, so actionSave comes before
   * action_delete, and action_unselect_all before active.
   */
  public static final int actionSave = com.quadedor.apps.timesheet.R.string.actionSave;
  public static final int action_delete = com.quadedor.apps.timesheet.R.string.action_delete;
  public static final int action_save = com.quadedor.apps.timesheet.R.string.action_save;
  public static final int action_search = com.quadedor.apps.timesheet.R.string.action_search;
  public static final int action_select_all = com.quadedor.apps.timesheet.R.string.action_select_all;
  public static final int action_start_timer = com.quadedor.apps.timesheet.R.string.action_start_timer;
  public static final int action_unselect_all = com.quadedor.apps.timesheet.R.string.action_unselect_all;
  public static final int active = com.quadedor.apps.timesheet.R.string.active;
  public static final int add = com.quadedor.apps.timesheet.R.string.add;
  public static final int addExpense = com.quadedor.apps.timesheet.R.string.addExpense;
  public static final int addNote = com.quadedor.apps.timesheet.R.string.addNote;
  public static final int addPause = com.quadedor.apps.timesheet.R.string.addPause;
  public static final int addTeamTitle = com.quadedor.apps.timesheet.R.string.addTeamTitle;
  public static final int add_pause = com.quadedor.apps.timesheet.R.string.add_pause;
  public static final int add_summary = com.quadedor.apps.timesheet.R.string.add_summary;
  public static final int all = com.quadedor.apps.timesheet.R.string.all;
  public static final int amountsTitle = com.quadedor.apps.timesheet.R.string.amountsTitle;
  public static final int announceDurationLabel = com.quadedor.apps.timesheet.R.string.announceDurationLabel;
  public static final int appName = com.quadedor.apps.timesheet.R.string.appName;
  /**
   * appName and app_name are separate fields reading separate R.string entries; nothing in this
   * class ties their values together.
   */
  public static final int app_name = com.quadedor.apps.timesheet.R.string.app_name;
  public static final int archived = com.quadedor.apps.timesheet.R.string.archived;
  public static final int archivedDescription = com.quadedor.apps.timesheet.R.string.archivedDescription;
  public static final int autoActionLabel0 = com.quadedor.apps.timesheet.R.string.autoActionLabel0;
  public static final int autoActionLabel1 = com.quadedor.apps.timesheet.R.string.autoActionLabel1;
  public static final int autoActionLabel2 = com.quadedor.apps.timesheet.R.string.autoActionLabel2;
  public static final int autoActionLabel3 = com.quadedor.apps.timesheet.R.string.autoActionLabel3;
  /**
   * The order is by string, not by number: autoBreakLabel120 comes before autoBreakLabel15 because
   * '2' sorts before '5', and autoBreakLabel5 sits between autoBreakLabel45 and autoBreakLabel50.
   */
  public static final int autoBreakLabel10 = com.quadedor.apps.timesheet.R.string.autoBreakLabel10;
  public static final int autoBreakLabel120 = com.quadedor.apps.timesheet.R.string.autoBreakLabel120;
  public static final int autoBreakLabel15 = com.quadedor.apps.timesheet.R.string.autoBreakLabel15;
  public static final int autoBreakLabel180 = com.quadedor.apps.timesheet.R.string.autoBreakLabel180;
  public static final int autoBreakLabel240 = com.quadedor.apps.timesheet.R.string.autoBreakLabel240;
  public static final int autoBreakLabel25 = com.quadedor.apps.timesheet.R.string.autoBreakLabel25;
  public static final int autoBreakLabel30 = com.quadedor.apps.timesheet.R.string.autoBreakLabel30;
  public static final int autoBreakLabel300 = com.quadedor.apps.timesheet.R.string.autoBreakLabel300;
  public static final int autoBreakLabel360 = com.quadedor.apps.timesheet.R.string.autoBreakLabel360;
  public static final int autoBreakLabel40 = com.quadedor.apps.timesheet.R.string.autoBreakLabel40;
  public static final int autoBreakLabel45 = com.quadedor.apps.timesheet.R.string.autoBreakLabel45;
  public static final int autoBreakLabel5 = com.quadedor.apps.timesheet.R.string.autoBreakLabel5;
  public static final int autoBreakLabel50 = com.quadedor.apps.timesheet.R.string.autoBreakLabel50;
  public static final int autoBreakLabel60 = com.quadedor.apps.timesheet.R.string.autoBreakLabel60;
  public static final int autoBreakLabel90 = com.quadedor.apps.timesheet.R.string.autoBreakLabel90;
  public static final int autoDismissTitle = com.quadedor.apps.timesheet.R.string.autoDismissTitle;
  public static final int autoTypeLabel0 = com.quadedor.apps.timesheet.R.string.autoTypeLabel0;
  public static final int autoTypeLabel1 = com.quadedor.apps.timesheet.R.string.autoTypeLabel1;
  /**
   * autocompleteDescriptionLabel1 follows autoTypeLabel1 because upper-case 'T' sorts before
   * lower-case 'c'.
   */
  public static final int autocompleteDescriptionLabel1 = com.quadedor.apps.timesheet.R.string.autocompleteDescriptionLabel1;
  public static final int automatic_tracking_background = com.quadedor.apps.timesheet.R.string.automatic_tracking_background;
  public static final int backgroundLocationPermissionRationale = com.quadedor.apps.timesheet.R.string.backgroundLocationPermissionRationale;
  public static final int backgroundLocationPermissionTitle = com.quadedor.apps.timesheet.R.string.backgroundLocationPermissionTitle;
  public static final int background_service_title = com.quadedor.apps.timesheet.R.string.background_service_title;
  public static final int backup_failed_drive = com.quadedor.apps.timesheet.R.string.backup_failed_drive;
  public static final int backup_failed_dropbox = com.quadedor.apps.timesheet.R.string.backup_failed_dropbox;
  public static final int backup_failed_no_folder = com.quadedor.apps.timesheet.R.string.backup_failed_no_folder;
  public static final int backup_failed_no_permission = com.quadedor.apps.timesheet.R.string.backup_failed_no_permission;
  public static final int backup_notification_title = com.quadedor.apps.timesheet.R.string.backup_notification_title;
  public static final int backup_success_device = com.quadedor.apps.timesheet.R.string.backup_success_device;
  public static final int backup_success_drive = com.quadedor.apps.timesheet.R.string.backup_success_drive;
  public static final int backup_success_dropbox = com.quadedor.apps.timesheet.R.string.backup_success_dropbox;
  public static final int basic = com.quadedor.apps.timesheet.R.string.basic;
  public static final int billable = com.quadedor.apps.timesheet.R.string.billable;
  public static final int billableDescription = com.quadedor.apps.timesheet.R.string.billableDescription;
  public static final int billed = com.quadedor.apps.timesheet.R.string.billed;
  public static final int breakLabel = com.quadedor.apps.timesheet.R.string.breakLabel;
  public static final int break_edit_summary = com.quadedor.apps.timesheet.R.string.break_edit_summary;
  public static final int breaks = com.quadedor.apps.timesheet.R.string.breaks;
  public static final int buttonDescription = com.quadedor.apps.timesheet.R.string.buttonDescription;
  public static final int buttonText = com.quadedor.apps.timesheet.R.string.buttonText;
  public static final int cancel = com.quadedor.apps.timesheet.R.string.cancel;
  public static final int cancelButton = com.quadedor.apps.timesheet.R.string.cancelButton;
  public static final int cancelLabel = com.quadedor.apps.timesheet.R.string.cancelLabel;
  public static final int capital_archived = com.quadedor.apps.timesheet.R.string.capital_archived;
  public static final int cardSubtitle = com.quadedor.apps.timesheet.R.string.cardSubtitle;
  public static final int chartNoData = com.quadedor.apps.timesheet.R.string.chartNoData;
  public static final int commaLabel = com.quadedor.apps.timesheet.R.string.commaLabel;
  public static final int confirm = com.quadedor.apps.timesheet.R.string.confirm;
  public static final int confirmAlt2Message = com.quadedor.apps.timesheet.R.string.confirmAlt2Message;
  public static final int confirmAlt2Negative = com.quadedor.apps.timesheet.R.string.confirmAlt2Negative;
  public static final int confirmAlt2Positive = com.quadedor.apps.timesheet.R.string.confirmAlt2Positive;
  public static final int confirmAltMessage = com.quadedor.apps.timesheet.R.string.confirmAltMessage;
  public static final int confirmAltNegative = com.quadedor.apps.timesheet.R.string.confirmAltNegative;
  public static final int confirmAltPositive = com.quadedor.apps.timesheet.R.string.confirmAltPositive;
  public static final int confirmLocation = com.quadedor.apps.timesheet.R.string.confirmLocation;
  public static final int confirmMessage = com.quadedor.apps.timesheet.R.string.confirmMessage;
  public static final int confirmNegative = com.quadedor.apps.timesheet.R.string.confirmNegative;
  public static final int confirmPositive = com.quadedor.apps.timesheet.R.string.confirmPositive;
  public static final int confirmTitle = com.quadedor.apps.timesheet.R.string.confirmTitle;
  public static final int contactsPermissionRationale = com.quadedor.apps.timesheet.R.string.contactsPermissionRationale;
  public static final int contactsPermissionTitle = com.quadedor.apps.timesheet.R.string.contactsPermissionTitle;
  public static final int copy_tasks = com.quadedor.apps.timesheet.R.string.copy_tasks;
  public static final int createProject = com.quadedor.apps.timesheet.R.string.createProject;
  public static final int create_detail = com.quadedor.apps.timesheet.R.string.create_detail;
  public static final int create_track_settings = com.quadedor.apps.timesheet.R.string.create_track_settings;
  public static final int date = com.quadedor.apps.timesheet.R.string.date;
  public static final int dayLabel1 = com.quadedor.apps.timesheet.R.string.dayLabel1;
  public static final int dayLabel2 = com.quadedor.apps.timesheet.R.string.dayLabel2;
  public static final int dayLabel3 = com.quadedor.apps.timesheet.R.string.dayLabel3;
  public static final int dayLabel4 = com.quadedor.apps.timesheet.R.string.dayLabel4;
  public static final int dayLabel5 = com.quadedor.apps.timesheet.R.string.dayLabel5;
  public static final int dayLabel6 = com.quadedor.apps.timesheet.R.string.dayLabel6;
  public static final int dayLabel7 = com.quadedor.apps.timesheet.R.string.dayLabel7;
  public static final int defaultConfirm = com.quadedor.apps.timesheet.R.string.defaultConfirm;
  public static final int defaultConfirmationText = com.quadedor.apps.timesheet.R.string.defaultConfirmationText;
  public static final int defaultConfirmationTitle = com.quadedor.apps.timesheet.R.string.defaultConfirmationTitle;
  public static final int defaultDismiss = com.quadedor.apps.timesheet.R.string.defaultDismiss;
  public static final int defaultMessage = com.quadedor.apps.timesheet.R.string.defaultMessage;
  public static final int defaultOptionLabel = com.quadedor.apps.timesheet.R.string.defaultOptionLabel;
  public static final int defaultTitle = com.quadedor.apps.timesheet.R.string.defaultTitle;
  public static final int delete = com.quadedor.apps.timesheet.R.string.delete;
  public static final int deleteAccount = com.quadedor.apps.timesheet.R.string.deleteAccount;
  public static final int deleteConfirmation = com.quadedor.apps.timesheet.R.string.deleteConfirmation;
  public static final int deleteConfirmationMessage = com.quadedor.apps.timesheet.R.string.deleteConfirmationMessage;
  public static final int deleteDescription = com.quadedor.apps.timesheet.R.string.deleteDescription;
  public static final int deleteExpensesMessage = com.quadedor.apps.timesheet.R.string.deleteExpensesMessage;
  public static final int deleteLabel = com.quadedor.apps.timesheet.R.string.deleteLabel;
  public static final int deleteNotesMessage = com.quadedor.apps.timesheet.R.string.deleteNotesMessage;
  public static final int deletePausesMessage = com.quadedor.apps.timesheet.R.string.deletePausesMessage;
  public static final int deleteTaskMessage = com.quadedor.apps.timesheet.R.string.deleteTaskMessage;
  /**
   * delete_confirmation and deleteConfirmation are distinct fields with distinct sources; callers
   * choose one by name, and changing one leaves the other as it was.
   */
  public static final int delete_confirmation = com.quadedor.apps.timesheet.R.string.delete_confirmation;
  public static final int delete_project_message = com.quadedor.apps.timesheet.R.string.delete_project_message;
  public static final int delete_tasks_message = com.quadedor.apps.timesheet.R.string.delete_tasks_message;
  public static final int description = com.quadedor.apps.timesheet.R.string.description;
  public static final int destination = com.quadedor.apps.timesheet.R.string.destination;
  public static final int details = com.quadedor.apps.timesheet.R.string.details;
  public static final int detailsTitle = com.quadedor.apps.timesheet.R.string.detailsTitle;
  public static final int dismiss = com.quadedor.apps.timesheet.R.string.dismiss;
  public static final int distance = com.quadedor.apps.timesheet.R.string.distance;
  public static final int drawer_documentation = com.quadedor.apps.timesheet.R.string.drawer_documentation;
  public static final int drawer_section_help = com.quadedor.apps.timesheet.R.string.drawer_section_help;
  public static final int drawer_section_projects = com.quadedor.apps.timesheet.R.string.drawer_section_projects;
  public static final int drawer_section_settings = com.quadedor.apps.timesheet.R.string.drawer_section_settings;
  public static final int drawer_section_statistics = com.quadedor.apps.timesheet.R.string.drawer_section_statistics;
  public static final int duration = com.quadedor.apps.timesheet.R.string.duration;
  public static final int durationBreak = com.quadedor.apps.timesheet.R.string.durationBreak;
  public static final int durationRel = com.quadedor.apps.timesheet.R.string.durationRel;
  public static final int durationTotal = com.quadedor.apps.timesheet.R.string.durationTotal;
  public static final int durationsTitle = com.quadedor.apps.timesheet.R.string.durationsTitle;
  public static final int edit = com.quadedor.apps.timesheet.R.string.edit;
  public static final int editProjectMembers = com.quadedor.apps.timesheet.R.string.editProjectMembers;
  public static final int edit_project = com.quadedor.apps.timesheet.R.string.edit_project;
  public static final int emailChooserTitle = com.quadedor.apps.timesheet.R.string.emailChooserTitle;
  public static final int email_label = com.quadedor.apps.timesheet.R.string.email_label;
  public static final int employer = com.quadedor.apps.timesheet.R.string.employer;
  public static final int emptyExpenses = com.quadedor.apps.timesheet.R.string.emptyExpenses;
  public static final int emptyList = com.quadedor.apps.timesheet.R.string.emptyList;
  public static final int emptyMessage = com.quadedor.apps.timesheet.R.string.emptyMessage;
  public static final int emptyText = com.quadedor.apps.timesheet.R.string.emptyText;
  public static final int enabled = com.quadedor.apps.timesheet.R.string.enabled;
  public static final int endTime = com.quadedor.apps.timesheet.R.string.endTime;
  public static final int errorMessage = com.quadedor.apps.timesheet.R.string.errorMessage;
  public static final int error_list_preview_error_something_went_wrong = com.quadedor.apps.timesheet.R.string.error_list_preview_error_something_went_wrong;
  public static final int error_save_data = com.quadedor.apps.timesheet.R.string.error_save_data;
  public static final int everytimmer_permission_allow = com.quadedor.apps.timesheet.R.string.everytimmer_permission_allow;
  public static final int everytimmer_permission_post_notification_rationale = com.quadedor.apps.timesheet.R.string.everytimmer_permission_post_notification_rationale;
  public static final int excludedFeatureEighth = com.quadedor.apps.timesheet.R.string.excludedFeatureEighth;
  public static final int excludedFeatureFifth = com.quadedor.apps.timesheet.R.string.excludedFeatureFifth;
  public static final int excludedFeatureFirst = com.quadedor.apps.timesheet.R.string.excludedFeatureFirst;
  public static final int excludedFeatureFourth = com.quadedor.apps.timesheet.R.string.excludedFeatureFourth;
  public static final int excludedFeatureNinth = com.quadedor.apps.timesheet.R.string.excludedFeatureNinth;
  public static final int excludedFeatureSecond = com.quadedor.apps.timesheet.R.string.excludedFeatureSecond;
  public static final int excludedFeatureSeventh = com.quadedor.apps.timesheet.R.string.excludedFeatureSeventh;
  public static final int excludedFeatureSixth = com.quadedor.apps.timesheet.R.string.excludedFeatureSixth;
  public static final int excludedFeatureTenth = com.quadedor.apps.timesheet.R.string.excludedFeatureTenth;
  public static final int excludedFeatureThird = com.quadedor.apps.timesheet.R.string.excludedFeatureThird;
  public static final int expense = com.quadedor.apps.timesheet.R.string.expense;
  public static final int expenses = com.quadedor.apps.timesheet.R.string.expenses;
  public static final int expensesDescription = com.quadedor.apps.timesheet.R.string.expensesDescription;
  public static final int expiresLabel = com.quadedor.apps.timesheet.R.string.expiresLabel;
  public static final int export = com.quadedor.apps.timesheet.R.string.export;
  public static final int exportFailedMessage = com.quadedor.apps.timesheet.R.string.exportFailedMessage;
  public static final int exportFields = com.quadedor.apps.timesheet.R.string.exportFields;
  public static final int exportFormError = com.quadedor.apps.timesheet.R.string.exportFormError;
  /**
   * exportPeriod10 to exportPeriod13 follow exportPeriod1 and precede exportPeriod2, the same
   * string ordering used for every numbered family here.
   */
  public static final int exportPeriod0 = com.quadedor.apps.timesheet.R.string.exportPeriod0;
  public static final int exportPeriod1 = com.quadedor.apps.timesheet.R.string.exportPeriod1;
  public static final int exportPeriod10 = com.quadedor.apps.timesheet.R.string.exportPeriod10;
  public static final int exportPeriod11 = com.quadedor.apps.timesheet.R.string.exportPeriod11;
  public static final int exportPeriod12 = com.quadedor.apps.timesheet.R.string.exportPeriod12;
  public static final int exportPeriod13 = com.quadedor.apps.timesheet.R.string.exportPeriod13;
  public static final int exportPeriod2 = com.quadedor.apps.timesheet.R.string.exportPeriod2;
  public static final int exportPeriod3 = com.quadedor.apps.timesheet.R.string.exportPeriod3;
  public static final int exportPeriod4 = com.quadedor.apps.timesheet.R.string.exportPeriod4;
  public static final int exportPeriod5 = com.quadedor.apps.timesheet.R.string.exportPeriod5;
  public static final int exportPeriod6 = com.quadedor.apps.timesheet.R.string.exportPeriod6;
  public static final int exportPeriod7 = com.quadedor.apps.timesheet.R.string.exportPeriod7;
  public static final int exportPeriod8 = com.quadedor.apps.timesheet.R.string.exportPeriod8;
  public static final int exportPeriod9 = com.quadedor.apps.timesheet.R.string.exportPeriod9;
  public static final int exportStatusOneMessage = com.quadedor.apps.timesheet.R.string.exportStatusOneMessage;
  public static final int exportStatusTwoMessage = com.quadedor.apps.timesheet.R.string.exportStatusTwoMessage;
  public static final int exportStatusZeroMessage = com.quadedor.apps.timesheet.R.string.exportStatusZeroMessage;
  public static final int exportTitle = com.quadedor.apps.timesheet.R.string.exportTitle;
  public static final int exportTypeLabel0 = com.quadedor.apps.timesheet.R.string.exportTypeLabel0;
  public static final int exportTypeLabel1 = com.quadedor.apps.timesheet.R.string.exportTypeLabel1;
  public static final int export_path_select = com.quadedor.apps.timesheet.R.string.export_path_select;
  public static final int export_settings_title = com.quadedor.apps.timesheet.R.string.export_settings_title;
  public static final int extra = com.quadedor.apps.timesheet.R.string.extra;
  public static final int extraAmountLabel = com.quadedor.apps.timesheet.R.string.extraAmountLabel;
  public static final int factor = com.quadedor.apps.timesheet.R.string.factor;
  public static final int feeling = com.quadedor.apps.timesheet.R.string.feeling;
  public static final int field_amount = com.quadedor.apps.timesheet.R.string.field_amount;
  public static final int field_description = com.quadedor.apps.timesheet.R.string.field_description;
  public static final int field_refunded = com.quadedor.apps.timesheet.R.string.field_refunded;
  public static final int fileNameOptionLabel0 = com.quadedor.apps.timesheet.R.string.fileNameOptionLabel0;
  public static final int fileNameOptionLabel1 = com.quadedor.apps.timesheet.R.string.fileNameOptionLabel1;
  public static final int filter = com.quadedor.apps.timesheet.R.string.filter;
  public static final int filterTitle = com.quadedor.apps.timesheet.R.string.filterTitle;
  public static final int filter_tasks = com.quadedor.apps.timesheet.R.string.filter_tasks;
  public static final int firstButtonLabel = com.quadedor.apps.timesheet.R.string.firstButtonLabel;
  public static final int firstIconDescription = com.quadedor.apps.timesheet.R.string.firstIconDescription;
  public static final int formTitle = com.quadedor.apps.timesheet.R.string.formTitle;
  public static final int formatCsv = com.quadedor.apps.timesheet.R.string.formatCsv;
  public static final int formatXls = com.quadedor.apps.timesheet.R.string.formatXls;
  public static final int formatXlsx = com.quadedor.apps.timesheet.R.string.formatXlsx;
  public static final int grantPermissionAction = com.quadedor.apps.timesheet.R.string.grantPermissionAction;
  public static final int hint_tag_name = com.quadedor.apps.timesheet.R.string.hint_tag_name;
  public static final int i_login_reset_sent = com.quadedor.apps.timesheet.R.string.i_login_reset_sent;
  public static final int images = com.quadedor.apps.timesheet.R.string.images;
  public static final int includedFeatureFirst = com.quadedor.apps.timesheet.R.string.includedFeatureFirst;
  public static final int includedFeatureSecond = com.quadedor.apps.timesheet.R.string.includedFeatureSecond;
  public static final int includedFeatureThird = com.quadedor.apps.timesheet.R.string.includedFeatureThird;
  public static final int kilometersLabel = com.quadedor.apps.timesheet.R.string.kilometersLabel;
  public static final int label_amount = com.quadedor.apps.timesheet.R.string.label_amount;
  public static final int label_billable = com.quadedor.apps.timesheet.R.string.label_billable;
  public static final int label_billed = com.quadedor.apps.timesheet.R.string.label_billed;
  public static final int label_billing = com.quadedor.apps.timesheet.R.string.label_billing;
  public static final int label_duration = com.quadedor.apps.timesheet.R.string.label_duration;
  public static final int label_expenses = com.quadedor.apps.timesheet.R.string.label_expenses;
  public static final int label_expenses_billable = com.quadedor.apps.timesheet.R.string.label_expenses_billable;
  public static final int label_extra = com.quadedor.apps.timesheet.R.string.label_extra;
  public static final int label_factor = com.quadedor.apps.timesheet.R.string.label_factor;
  public static final int label_feeling = com.quadedor.apps.timesheet.R.string.label_feeling;
  public static final int label_location = com.quadedor.apps.timesheet.R.string.label_location;
  public static final int label_no_rate = com.quadedor.apps.timesheet.R.string.label_no_rate;
  public static final int label_not_billable = com.quadedor.apps.timesheet.R.string.label_not_billable;
  public static final int label_paid = com.quadedor.apps.timesheet.R.string.label_paid;
  public static final int label_rate = com.quadedor.apps.timesheet.R.string.label_rate;
  public static final int label_signature = com.quadedor.apps.timesheet.R.string.label_signature;
  public static final int label_tags = com.quadedor.apps.timesheet.R.string.label_tags;
  public static final int label_total = com.quadedor.apps.timesheet.R.string.label_total;
  public static final int label_type = com.quadedor.apps.timesheet.R.string.label_type;
  public static final int label_unbillable = com.quadedor.apps.timesheet.R.string.label_unbillable;
  public static final int label_unpaid = com.quadedor.apps.timesheet.R.string.label_unpaid;
  public static final int loadError = com.quadedor.apps.timesheet.R.string.loadError;
  public static final int loadingText = com.quadedor.apps.timesheet.R.string.loadingText;
  public static final int loading_button_label = com.quadedor.apps.timesheet.R.string.loading_button_label;
  public static final int location = com.quadedor.apps.timesheet.R.string.location;
  public static final int locationPermissionRationale = com.quadedor.apps.timesheet.R.string.locationPermissionRationale;
  public static final int locationPermissionTitle = com.quadedor.apps.timesheet.R.string.locationPermissionTitle;
  public static final int login = com.quadedor.apps.timesheet.R.string.login;
  public static final int logout = com.quadedor.apps.timesheet.R.string.logout;
  public static final int manageSubscription = com.quadedor.apps.timesheet.R.string.manageSubscription;
  public static final int mapTitle = com.quadedor.apps.timesheet.R.string.mapTitle;
  public static final int member = com.quadedor.apps.timesheet.R.string.member;
  public static final int message_screen_title = com.quadedor.apps.timesheet.R.string.message_screen_title;
  public static final int milesLabel = com.quadedor.apps.timesheet.R.string.milesLabel;
  public static final int more_projects = com.quadedor.apps.timesheet.R.string.more_projects;
  public static final int new_geofence = com.quadedor.apps.timesheet.R.string.new_geofence;
  public static final int new_project = com.quadedor.apps.timesheet.R.string.new_project;
  public static final int new_task = com.quadedor.apps.timesheet.R.string.new_task;
  public static final int no = com.quadedor.apps.timesheet.R.string.no;
  public static final int noData = com.quadedor.apps.timesheet.R.string.noData;
  public static final int noProjectSelected = com.quadedor.apps.timesheet.R.string.noProjectSelected;
  public static final int noProjects = com.quadedor.apps.timesheet.R.string.noProjects;
  /**
   * noProjects and no_projects read different R.string fields. noProjects sorts first because 'P'
   * comes before '_'.
   */
  public static final int no_projects = com.quadedor.apps.timesheet.R.string.no_projects;
  public static final int noteText = com.quadedor.apps.timesheet.R.string.noteText;
  public static final int noteTitle = com.quadedor.apps.timesheet.R.string.noteTitle;
  public static final int notes = com.quadedor.apps.timesheet.R.string.notes;
  public static final int notificationTitle = com.quadedor.apps.timesheet.R.string.notificationTitle;
  public static final int notification_channel_backup = com.quadedor.apps.timesheet.R.string.notification_channel_backup;
  public static final int notification_channel_news = com.quadedor.apps.timesheet.R.string.notification_channel_news;
  public static final int notification_channel_reminder = com.quadedor.apps.timesheet.R.string.notification_channel_reminder;
  public static final int notification_channel_service = com.quadedor.apps.timesheet.R.string.notification_channel_service;
  public static final int notification_channel_timer = com.quadedor.apps.timesheet.R.string.notification_channel_timer;
  public static final int notification_permission_button = com.quadedor.apps.timesheet.R.string.notification_permission_button;
  public static final int notificationsPermissionRationale = com.quadedor.apps.timesheet.R.string.notificationsPermissionRationale;
  public static final int notificationsPermissionTitle = com.quadedor.apps.timesheet.R.string.notificationsPermissionTitle;
  public static final int number = com.quadedor.apps.timesheet.R.string.number;
  public static final int office = com.quadedor.apps.timesheet.R.string.office;
  public static final int overtimeAmountLabel = com.quadedor.apps.timesheet.R.string.overtimeAmountLabel;
  public static final int overtimeLabel = com.quadedor.apps.timesheet.R.string.overtimeLabel;
  public static final int paid = com.quadedor.apps.timesheet.R.string.paid;
  public static final int pause = com.quadedor.apps.timesheet.R.string.pause;
  public static final int pauseFormTitle = com.quadedor.apps.timesheet.R.string.pauseFormTitle;
  public static final int pauses = com.quadedor.apps.timesheet.R.string.pauses;
  public static final int periodAllTime = com.quadedor.apps.timesheet.R.string.periodAllTime;
  public static final int periodCurrentMonth = com.quadedor.apps.timesheet.R.string.periodCurrentMonth;
  public static final int periodCurrentTwoWeeks = com.quadedor.apps.timesheet.R.string.periodCurrentTwoWeeks;
  public static final int periodCurrentWeek = com.quadedor.apps.timesheet.R.string.periodCurrentWeek;
  public static final int periodCurrentYear = com.quadedor.apps.timesheet.R.string.periodCurrentYear;
  public static final int periodCustomDate = com.quadedor.apps.timesheet.R.string.periodCustomDate;
  public static final int periodCustomPeriod = com.quadedor.apps.timesheet.R.string.periodCustomPeriod;
  /**
   * periodLabel0 to periodLabel13 follow the string order too, ending with periodLabel9 before
   * periodLastFourWeeks, since 'b' sorts before 's'.
   */
  public static final int periodLabel0 = com.quadedor.apps.timesheet.R.string.periodLabel0;
  public static final int periodLabel1 = com.quadedor.apps.timesheet.R.string.periodLabel1;
  public static final int periodLabel10 = com.quadedor.apps.timesheet.R.string.periodLabel10;
  public static final int periodLabel11 = com.quadedor.apps.timesheet.R.string.periodLabel11;
  public static final int periodLabel12 = com.quadedor.apps.timesheet.R.string.periodLabel12;
  public static final int periodLabel13 = com.quadedor.apps.timesheet.R.string.periodLabel13;
  public static final int periodLabel2 = com.quadedor.apps.timesheet.R.string.periodLabel2;
  public static final int periodLabel3 = com.quadedor.apps.timesheet.R.string.periodLabel3;
  public static final int periodLabel4 = com.quadedor.apps.timesheet.R.string.periodLabel4;
  public static final int periodLabel5 = com.quadedor.apps.timesheet.R.string.periodLabel5;
  public static final int periodLabel6 = com.quadedor.apps.timesheet.R.string.periodLabel6;
  public static final int periodLabel7 = com.quadedor.apps.timesheet.R.string.periodLabel7;
  public static final int periodLabel8 = com.quadedor.apps.timesheet.R.string.periodLabel8;
  public static final int periodLabel9 = com.quadedor.apps.timesheet.R.string.periodLabel9;
  public static final int periodLastFourWeeks = com.quadedor.apps.timesheet.R.string.periodLastFourWeeks;
  public static final int periodLastMonth = com.quadedor.apps.timesheet.R.string.periodLastMonth;
  public static final int periodLastTwoWeeks = com.quadedor.apps.timesheet.R.string.periodLastTwoWeeks;
  public static final int periodLastWeek = com.quadedor.apps.timesheet.R.string.periodLastWeek;
  public static final int periodLastYear = com.quadedor.apps.timesheet.R.string.periodLastYear;
  public static final int periodToday = com.quadedor.apps.timesheet.R.string.periodToday;
  public static final int periodYesterday = com.quadedor.apps.timesheet.R.string.periodYesterday;
  public static final int permissionRequestIntro = com.quadedor.apps.timesheet.R.string.permissionRequestIntro;
  public static final int permissionRequestTitle = com.quadedor.apps.timesheet.R.string.permissionRequestTitle;
  public static final int phone = com.quadedor.apps.timesheet.R.string.phone;
  public static final int phoneNumber = com.quadedor.apps.timesheet.R.string.phoneNumber;
  public static final int plus = com.quadedor.apps.timesheet.R.string.plus;
  public static final int pro = com.quadedor.apps.timesheet.R.string.pro;
  public static final int proFeatures = com.quadedor.apps.timesheet.R.string.proFeatures;
  public static final int profile_title = com.quadedor.apps.timesheet.R.string.profile_title;
  public static final int project = com.quadedor.apps.timesheet.R.string.project;
  public static final int projectDescription = com.quadedor.apps.timesheet.R.string.projectDescription;
  public static final int projectSalary = com.quadedor.apps.timesheet.R.string.projectSalary;
  public static final int projectStatus = com.quadedor.apps.timesheet.R.string.projectStatus;
  public static final int projectTabLabel1 = com.quadedor.apps.timesheet.R.string.projectTabLabel1;
  public static final int projectTabLabel2 = com.quadedor.apps.timesheet.R.string.projectTabLabel2;
  public static final int project_icon = com.quadedor.apps.timesheet.R.string.project_icon;
  public static final int project_settings = com.quadedor.apps.timesheet.R.string.project_settings;
  public static final int projects = com.quadedor.apps.timesheet.R.string.projects;
  public static final int projects_empty = com.quadedor.apps.timesheet.R.string.projects_empty;
  public static final int pullRefresh = com.quadedor.apps.timesheet.R.string.pullRefresh;
  public static final int purchase_success = com.quadedor.apps.timesheet.R.string.purchase_success;
  public static final int rateEnabled = com.quadedor.apps.timesheet.R.string.rateEnabled;
  public static final int rateExtra = com.quadedor.apps.timesheet.R.string.rateExtra;
  public static final int rateFactor = com.quadedor.apps.timesheet.R.string.rateFactor;
  public static final int rateTitle = com.quadedor.apps.timesheet.R.string.rateTitle;
  public static final int record_now = com.quadedor.apps.timesheet.R.string.record_now;
  public static final int refreshSubscription = com.quadedor.apps.timesheet.R.string.refreshSubscription;
  public static final int renewSubscription = com.quadedor.apps.timesheet.R.string.renewSubscription;
  public static final int requestPermissionLabel = com.quadedor.apps.timesheet.R.string.requestPermissionLabel;
  public static final int reset_password_card_title = com.quadedor.apps.timesheet.R.string.reset_password_card_title;
  public static final int resume = com.quadedor.apps.timesheet.R.string.resume;
  public static final int retry = com.quadedor.apps.timesheet.R.string.retry;
  public static final int roundingTypeLabel0 = com.quadedor.apps.timesheet.R.string.roundingTypeLabel0;
  public static final int roundingTypeLabel1 = com.quadedor.apps.timesheet.R.string.roundingTypeLabel1;
  public static final int roundingTypeLabel2 = com.quadedor.apps.timesheet.R.string.roundingTypeLabel2;
  public static final int s_reset_password = com.quadedor.apps.timesheet.R.string.s_reset_password;
  public static final int salary = com.quadedor.apps.timesheet.R.string.salary;
  public static final int salaryLabel = com.quadedor.apps.timesheet.R.string.salaryLabel;
  public static final int salaryRel = com.quadedor.apps.timesheet.R.string.salaryRel;
  public static final int salaryTitle = com.quadedor.apps.timesheet.R.string.salaryTitle;
  public static final int salaryVisibility = com.quadedor.apps.timesheet.R.string.salaryVisibility;
  public static final int salaryVisibilityEveryone = com.quadedor.apps.timesheet.R.string.salaryVisibilityEveryone;
  public static final int salaryVisibilityMembers = com.quadedor.apps.timesheet.R.string.salaryVisibilityMembers;
  public static final int salaryVisibilityTeamOwner = com.quadedor.apps.timesheet.R.string.salaryVisibilityTeamOwner;
  public static final int save = com.quadedor.apps.timesheet.R.string.save;
  public static final int saveAction = com.quadedor.apps.timesheet.R.string.saveAction;
  public static final int saveLabel = com.quadedor.apps.timesheet.R.string.saveLabel;
  public static final int saveNameRes = com.quadedor.apps.timesheet.R.string.saveNameRes;
  public static final int screenTitle = com.quadedor.apps.timesheet.R.string.screenTitle;
  public static final int search = com.quadedor.apps.timesheet.R.string.search;
  public static final int searchMessage = com.quadedor.apps.timesheet.R.string.searchMessage;
  public static final int secondButtonLabel = com.quadedor.apps.timesheet.R.string.secondButtonLabel;
  public static final int secondIconDescription = com.quadedor.apps.timesheet.R.string.secondIconDescription;
  /**
   * selectAll, select_all and action_select_all each read their own R.string entry; any of them
   * can change without affecting the others.
   */
  public static final int selectAll = com.quadedor.apps.timesheet.R.string.selectAll;
  public static final int select_all = com.quadedor.apps.timesheet.R.string.select_all;
  public static final int select_project = com.quadedor.apps.timesheet.R.string.select_project;
  public static final int select_projects = com.quadedor.apps.timesheet.R.string.select_projects;
  public static final int selected = com.quadedor.apps.timesheet.R.string.selected;
  public static final int selectedCount = com.quadedor.apps.timesheet.R.string.selectedCount;
  public static final int selected_count = com.quadedor.apps.timesheet.R.string.selected_count;
  public static final int selection_empty = com.quadedor.apps.timesheet.R.string.selection_empty;
  public static final int semicolonLabel = com.quadedor.apps.timesheet.R.string.semicolonLabel;
  public static final int setActive = com.quadedor.apps.timesheet.R.string.setActive;
  public static final int setArchived = com.quadedor.apps.timesheet.R.string.setArchived;
  public static final int settings = com.quadedor.apps.timesheet.R.string.settings;
  public static final int settings_appearance = com.quadedor.apps.timesheet.R.string.settings_appearance;
  public static final int settings_auto_break = com.quadedor.apps.timesheet.R.string.settings_auto_break;
  public static final int settings_auto_break_duration = com.quadedor.apps.timesheet.R.string.settings_auto_break_duration;
  public static final int settings_auto_break_time = com.quadedor.apps.timesheet.R.string.settings_auto_break_time;
  public static final int settings_autocomplete_description = com.quadedor.apps.timesheet.R.string.settings_autocomplete_description;
  public static final int settings_autocomplete_description_type = com.quadedor.apps.timesheet.R.string.settings_autocomplete_description_type;
  public static final int settings_autofill_project = com.quadedor.apps.timesheet.R.string.settings_autofill_project;
  public static final int settings_break_default_duration = com.quadedor.apps.timesheet.R.string.settings_break_default_duration;
  public static final int settings_break_edit = com.quadedor.apps.timesheet.R.string.settings_break_edit;
  public static final int settings_break_rounding = com.quadedor.apps.timesheet.R.string.settings_break_rounding;
  public static final int settings_break_rounding_type = com.quadedor.apps.timesheet.R.string.settings_break_rounding_type;
  public static final int settings_breaks = com.quadedor.apps.timesheet.R.string.settings_breaks;
  public static final int settings_call_service = com.quadedor.apps.timesheet.R.string.settings_call_service;
  public static final int settings_currency = com.quadedor.apps.timesheet.R.string.settings_currency;
  public static final int settings_date_format = com.quadedor.apps.timesheet.R.string.settings_date_format;
  public static final int settings_default_duration = com.quadedor.apps.timesheet.R.string.settings_default_duration;
  public static final int settings_default_project_tab = com.quadedor.apps.timesheet.R.string.settings_default_project_tab;
  public static final int settings_default_task_tab = com.quadedor.apps.timesheet.R.string.settings_default_task_tab;
  public static final int settings_distance = com.quadedor.apps.timesheet.R.string.settings_distance;
  public static final int settings_duration_format = com.quadedor.apps.timesheet.R.string.settings_duration_format;
  public static final int settings_duration_relative = com.quadedor.apps.timesheet.R.string.settings_duration_relative;
  public static final int settings_export = com.quadedor.apps.timesheet.R.string.settings_export;
  public static final int settings_export_date_time = com.quadedor.apps.timesheet.R.string.settings_export_date_time;
  public static final int settings_export_path = com.quadedor.apps.timesheet.R.string.settings_export_path;
  public static final int settings_file_name = com.quadedor.apps.timesheet.R.string.settings_file_name;
  public static final int settings_file_name_option = com.quadedor.apps.timesheet.R.string.settings_file_name_option;
  public static final int settings_general = com.quadedor.apps.timesheet.R.string.settings_general;
  public static final int settings_language = com.quadedor.apps.timesheet.R.string.settings_language;
  public static final int settings_language_summary = com.quadedor.apps.timesheet.R.string.settings_language_summary;
  public static final int settings_location = com.quadedor.apps.timesheet.R.string.settings_location;
  public static final int settings_notification_alarm = com.quadedor.apps.timesheet.R.string.settings_notification_alarm;
  public static final int settings_notification_channel = com.quadedor.apps.timesheet.R.string.settings_notification_channel;
  public static final int settings_notification_channel_summary = com.quadedor.apps.timesheet.R.string.settings_notification_channel_summary;
  public static final int settings_notifications = com.quadedor.apps.timesheet.R.string.settings_notifications;
  public static final int settings_phone = com.quadedor.apps.timesheet.R.string.settings_phone;
  public static final int settings_rounding = com.quadedor.apps.timesheet.R.string.settings_rounding;
  public static final int settings_rounding_type = com.quadedor.apps.timesheet.R.string.settings_rounding_type;
  public static final int settings_separator = com.quadedor.apps.timesheet.R.string.settings_separator;
  public static final int settings_speech = com.quadedor.apps.timesheet.R.string.settings_speech;
  /**
   * settings_task_splits and the neighbouring settings_ fields keep the string order.
   * settings_time_format precedes settings_timer because '_' sorts before 'r'.
   */
  public static final int settings_task_splits = com.quadedor.apps.timesheet.R.string.settings_task_splits;
  public static final int settings_theme = com.quadedor.apps.timesheet.R.string.settings_theme;
  public static final int settings_time_format = com.quadedor.apps.timesheet.R.string.settings_time_format;
  public static final int settings_timer = com.quadedor.apps.timesheet.R.string.settings_timer;
  public static final int settings_timer_edit = com.quadedor.apps.timesheet.R.string.settings_timer_edit;
  public static final int settings_vibrate = com.quadedor.apps.timesheet.R.string.settings_vibrate;
  public static final int settings_week_start = com.quadedor.apps.timesheet.R.string.settings_week_start;
  public static final int shareImageFailed = com.quadedor.apps.timesheet.R.string.shareImageFailed;
  public static final int shareTitle = com.quadedor.apps.timesheet.R.string.shareTitle;
  public static final int signInFailed = com.quadedor.apps.timesheet.R.string.signInFailed;
  public static final int signInSucceeded = com.quadedor.apps.timesheet.R.string.signInSucceeded;
  public static final int signUp = com.quadedor.apps.timesheet.R.string.signUp;
  public static final int signature = com.quadedor.apps.timesheet.R.string.signature;
  public static final int sort = com.quadedor.apps.timesheet.R.string.sort;
  public static final int sortAlpha = com.quadedor.apps.timesheet.R.string.sortAlpha;
  public static final int sortClient = com.quadedor.apps.timesheet.R.string.sortClient;
  public static final int sortLastUsage = com.quadedor.apps.timesheet.R.string.sortLastUsage;
  public static final int sortTotal = com.quadedor.apps.timesheet.R.string.sortTotal;
  public static final int sortUsage = com.quadedor.apps.timesheet.R.string.sortUsage;
  public static final int stackedInLabel = com.quadedor.apps.timesheet.R.string.stackedInLabel;
  public static final int stackedOutLabel = com.quadedor.apps.timesheet.R.string.stackedOutLabel;
  public static final int startTime = com.quadedor.apps.timesheet.R.string.startTime;
  public static final int status = com.quadedor.apps.timesheet.R.string.status;
  public static final int statusActive = com.quadedor.apps.timesheet.R.string.statusActive;
  public static final int statusAll = com.quadedor.apps.timesheet.R.string.statusAll;
  public static final int statusArchived = com.quadedor.apps.timesheet.R.string.statusArchived;
  public static final int statusBillable = com.quadedor.apps.timesheet.R.string.statusBillable;
  public static final int statusBilled = com.quadedor.apps.timesheet.R.string.statusBilled;
  public static final int statusCanceled = com.quadedor.apps.timesheet.R.string.statusCanceled;
  public static final int statusLabel = com.quadedor.apps.timesheet.R.string.statusLabel;
  public static final int statusNotBillable = com.quadedor.apps.timesheet.R.string.statusNotBillable;
  public static final int statusNotBilled = com.quadedor.apps.timesheet.R.string.statusNotBilled;
  public static final int statusOutstanding = com.quadedor.apps.timesheet.R.string.statusOutstanding;
  public static final int statusPaid = com.quadedor.apps.timesheet.R.string.statusPaid;
  public static final int statusUnpaid = com.quadedor.apps.timesheet.R.string.statusUnpaid;
  public static final int status_billed = com.quadedor.apps.timesheet.R.string.status_billed;
  public static final int status_filter = com.quadedor.apps.timesheet.R.string.status_filter;
  public static final int status_not_billable = com.quadedor.apps.timesheet.R.string.status_not_billable;
  public static final int status_not_billed = com.quadedor.apps.timesheet.R.string.status_not_billed;
  public static final int status_paid = com.quadedor.apps.timesheet.R.string.status_paid;
  public static final int status_unpaid = com.quadedor.apps.timesheet.R.string.status_unpaid;
  public static final int stepFiveDescription = com.quadedor.apps.timesheet.R.string.stepFiveDescription;
  public static final int stepFourDescription = com.quadedor.apps.timesheet.R.string.stepFourDescription;
  public static final int stepOneDescription = com.quadedor.apps.timesheet.R.string.stepOneDescription;
  public static final int stepTabsLabel = com.quadedor.apps.timesheet.R.string.stepTabsLabel;
  public static final int stepThreeDescription = com.quadedor.apps.timesheet.R.string.stepThreeDescription;
  public static final int stepTwoDescription = com.quadedor.apps.timesheet.R.string.stepTwoDescription;
  public static final int stop = com.quadedor.apps.timesheet.R.string.stop;
  public static final int storagePermissionRationale = com.quadedor.apps.timesheet.R.string.storagePermissionRationale;
  public static final int storagePermissionTitle = com.quadedor.apps.timesheet.R.string.storagePermissionTitle;
  public static final int submitButton = com.quadedor.apps.timesheet.R.string.submitButton;
  public static final int submitDialogMessage = com.quadedor.apps.timesheet.R.string.submitDialogMessage;
  public static final int submitDialogTitle = com.quadedor.apps.timesheet.R.string.submitDialogTitle;
  public static final int subscriptionDescription = com.quadedor.apps.timesheet.R.string.subscriptionDescription;
  public static final int subscriptionTitle = com.quadedor.apps.timesheet.R.string.subscriptionTitle;
  public static final int summary_archived = com.quadedor.apps.timesheet.R.string.summary_archived;
  public static final int synchronizeAccount = com.quadedor.apps.timesheet.R.string.synchronizeAccount;
  public static final int tabLabel0 = com.quadedor.apps.timesheet.R.string.tabLabel0;
  public static final int tab_details = com.quadedor.apps.timesheet.R.string.tab_details;
  public static final int tab_statistics = com.quadedor.apps.timesheet.R.string.tab_statistics;
  public static final int tab_tasks = com.quadedor.apps.timesheet.R.string.tab_tasks;
  public static final int tag = com.quadedor.apps.timesheet.R.string.tag;
  public static final int tags = com.quadedor.apps.timesheet.R.string.tags;
  public static final int task = com.quadedor.apps.timesheet.R.string.task;
  public static final int taskFormTitle = com.quadedor.apps.timesheet.R.string.taskFormTitle;
  public static final int taskNotificationTitle = com.quadedor.apps.timesheet.R.string.taskNotificationTitle;
  public static final int taskStatusLabel1 = com.quadedor.apps.timesheet.R.string.taskStatusLabel1;
  public static final int taskStatusLabel2 = com.quadedor.apps.timesheet.R.string.taskStatusLabel2;
  public static final int taskStatusLabel3 = com.quadedor.apps.timesheet.R.string.taskStatusLabel3;
  public static final int taskStatusLabel4 = com.quadedor.apps.timesheet.R.string.taskStatusLabel4;
  public static final int taskStatusLabel5 = com.quadedor.apps.timesheet.R.string.taskStatusLabel5;
  public static final int taskStatusLabel6 = com.quadedor.apps.timesheet.R.string.taskStatusLabel6;
  public static final int taskStatusLabel7 = com.quadedor.apps.timesheet.R.string.taskStatusLabel7;
  public static final int taskTabLabel1 = com.quadedor.apps.timesheet.R.string.taskTabLabel1;
  public static final int taskTabLabel2 = com.quadedor.apps.timesheet.R.string.taskTabLabel2;
  public static final int taskTabLabel3 = com.quadedor.apps.timesheet.R.string.taskTabLabel3;
  public static final int taskTypeLabel0 = com.quadedor.apps.timesheet.R.string.taskTypeLabel0;
  public static final int taskTypeLabel1 = com.quadedor.apps.timesheet.R.string.taskTypeLabel1;
  public static final int taskTypeLabel2 = com.quadedor.apps.timesheet.R.string.taskTypeLabel2;
  public static final int task_splits_summary = com.quadedor.apps.timesheet.R.string.task_splits_summary;
  public static final int task_type_call = com.quadedor.apps.timesheet.R.string.task_type_call;
  public static final int task_type_default = com.quadedor.apps.timesheet.R.string.task_type_default;
  public static final int task_type_travel = com.quadedor.apps.timesheet.R.string.task_type_travel;
  public static final int themeLabel0 = com.quadedor.apps.timesheet.R.string.themeLabel0;
  public static final int themeLabel1 = com.quadedor.apps.timesheet.R.string.themeLabel1;
  public static final int themeLabel2 = com.quadedor.apps.timesheet.R.string.themeLabel2;
  public static final int themeLabel3 = com.quadedor.apps.timesheet.R.string.themeLabel3;
  public static final int timeOptionFirst = com.quadedor.apps.timesheet.R.string.timeOptionFirst;
  public static final int timeOptionSecond = com.quadedor.apps.timesheet.R.string.timeOptionSecond;
  /**
   * timerRoundingLabel6 sits between timerRoundingLabel5 and timerRoundingLabel60, and
   * timerRoundingLabel10 directly follows timerRoundingLabel1.
   */
  public static final int timerRoundingLabel1 = com.quadedor.apps.timesheet.R.string.timerRoundingLabel1;
  public static final int timerRoundingLabel10 = com.quadedor.apps.timesheet.R.string.timerRoundingLabel10;
  public static final int timerRoundingLabel15 = com.quadedor.apps.timesheet.R.string.timerRoundingLabel15;
  public static final int timerRoundingLabel30 = com.quadedor.apps.timesheet.R.string.timerRoundingLabel30;
  public static final int timerRoundingLabel5 = com.quadedor.apps.timesheet.R.string.timerRoundingLabel5;
  public static final int timerRoundingLabel6 = com.quadedor.apps.timesheet.R.string.timerRoundingLabel6;
  public static final int timerRoundingLabel60 = com.quadedor.apps.timesheet.R.string.timerRoundingLabel60;
  public static final int timerStartedAnnouncement = com.quadedor.apps.timesheet.R.string.timerStartedAnnouncement;
  public static final int timerStoppedAnnouncement = com.quadedor.apps.timesheet.R.string.timerStoppedAnnouncement;
  public static final int timer_edit_summary = com.quadedor.apps.timesheet.R.string.timer_edit_summary;
  public static final int timer_sync_message = com.quadedor.apps.timesheet.R.string.timer_sync_message;
  public static final int timer_sync_title = com.quadedor.apps.timesheet.R.string.timer_sync_title;
  public static final int title = com.quadedor.apps.timesheet.R.string.title;
  public static final int titleRes = com.quadedor.apps.timesheet.R.string.titleRes;
  public static final int todoStatusLabel0 = com.quadedor.apps.timesheet.R.string.todoStatusLabel0;
  public static final int todoStatusLabel1 = com.quadedor.apps.timesheet.R.string.todoStatusLabel1;
  public static final int totalAmountLabel = com.quadedor.apps.timesheet.R.string.totalAmountLabel;
  public static final int totalDurationLabel = com.quadedor.apps.timesheet.R.string.totalDurationLabel;
  public static final int totalLabel = com.quadedor.apps.timesheet.R.string.totalLabel;
  public static final int trialLabel = com.quadedor.apps.timesheet.R.string.trialLabel;
  public static final int trialPlanName = com.quadedor.apps.timesheet.R.string.trialPlanName;
  public static final int trialText = com.quadedor.apps.timesheet.R.string.trialText;
  public static final int type = com.quadedor.apps.timesheet.R.string.type;
  public static final int typeAll = com.quadedor.apps.timesheet.R.string.typeAll;
  public static final int typeCall = com.quadedor.apps.timesheet.R.string.typeCall;
  public static final int typeDefault = com.quadedor.apps.timesheet.R.string.typeDefault;
  public static final int typeDistance = com.quadedor.apps.timesheet.R.string.typeDistance;
  public static final int typeMileage = com.quadedor.apps.timesheet.R.string.typeMileage;
  public static final int typePhone = com.quadedor.apps.timesheet.R.string.typePhone;
  public static final int typeTask = com.quadedor.apps.timesheet.R.string.typeTask;
  public static final int unpaid = com.quadedor.apps.timesheet.R.string.unpaid;
  public static final int upgradeAction = com.quadedor.apps.timesheet.R.string.upgradeAction;
  public static final int upgradeDescription = com.quadedor.apps.timesheet.R.string.upgradeDescription;
  public static final int upgradeIconDescription = com.quadedor.apps.timesheet.R.string.upgradeIconDescription;
  public static final int upgradeSubscription = com.quadedor.apps.timesheet.R.string.upgradeSubscription;
  public static final int upgradeText = com.quadedor.apps.timesheet.R.string.upgradeText;
  public static final int upgradeTitle = com.quadedor.apps.timesheet.R.string.upgradeTitle;
  public static final int weekAverage = com.quadedor.apps.timesheet.R.string.weekAverage;
  public static final int weekday0 = com.quadedor.apps.timesheet.R.string.weekday0;
  public static final int weekday1 = com.quadedor.apps.timesheet.R.string.weekday1;
  public static final int weekday2 = com.quadedor.apps.timesheet.R.string.weekday2;
  public static final int weekday3 = com.quadedor.apps.timesheet.R.string.weekday3;
  public static final int weekday4 = com.quadedor.apps.timesheet.R.string.weekday4;
  public static final int weekday5 = com.quadedor.apps.timesheet.R.string.weekday5;
  public static final int weekday6 = com.quadedor.apps.timesheet.R.string.weekday6;
  public static final int wifiPickerLabel = com.quadedor.apps.timesheet.R.string.wifiPickerLabel;
  public static final int work = com.quadedor.apps.timesheet.R.string.work;
  /**
   * yes is the last named field. The class initialiser ends here, so every final field above has
   * its value once any field of this class has been read.
   */
  public static final int yes = com.quadedor.apps.timesheet.R.string.yes;
}
