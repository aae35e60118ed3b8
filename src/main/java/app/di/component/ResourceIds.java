package app.di.component;

/**
 * Holds int constants only. The class is abstract and declares no methods, so the values are read
 * through static field access. There are 513 fields, running from a to S8.
 */
public abstract class ResourceIds {
  /**
   * The fields are not final, so the Java compiler does not inline them into callers. An
   * assignment at run time is therefore seen by every later reader, and any class may make one
   * because the fields are public.
   */
  public static int a = 2131689499;

  /**
   * Values rise strictly in declaration order from a through S8, and no two fields share a value.
   * A field inserted with a smaller value than its predecessor breaks that ordering.
   */
  public static int b = 2131689500;

  /**
   * Steps between neighbours are not uniform: c is 2131689502 - 2131689500 = 2 above b. A field's
   * value therefore cannot be derived by adding 1 to the one before it.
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
   * e1 is 25 above d1 (2131689657 - 2131689632), and f1 is a further 19 above e1.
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
   * b4 is 58 above a4 (2131689945 - 2131689887), the widest step between neighbouring fields here.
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
   * S8 holds the largest value, 2131690301, which is 15793346 below Integer.MAX_VALUE
   * (2147483647). Every value is a positive int, so adding more than that margin to S8 in int
   * arithmetic overflows to a negative number.
   */
  public static int S8 = 2131690301;
}
