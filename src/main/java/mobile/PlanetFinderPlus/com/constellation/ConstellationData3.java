/*
 * Copies line-segment vertices for a set of constellations out of one flat float array into fixed
 * slots of another, and records which slice of the destination belongs to which constellation
 * name. Each vertex is three consecutive floats, and every source read starts at a multiple of
 * three, so a source offset such as 864 means the vertex made of floats 864..866. copyVertices
 * writes destination floats 3642 through 4493 as consecutive vertex pairs, so a vertex is copied
 * again for every segment that touches it. loadConstellationRanges puts inclusive first and last
 * float indices for each upper-case name into a Hashtable. The two methods share no state and
 * agree only through their hardcoded numbers, so moving or resizing a block means editing both.
 */
package mobile.PlanetFinderPlus.com.constellation;

import java.util.Hashtable;

/**
 * Has no fields, so both static methods are stateless and can be called in either order.
 */
public final class ConstellationData3 {
	
	/**
	 * Plain element copy with no transform; vertsTo must hold at least 4494 floats and vertsFrom
	 * at least 2331, since the highest indices written and read are 4493 and 2330. A null array
	 * throws NullPointerException on the first assignment. A too-short array throws
	 * ArrayIndexOutOfBoundsException partway through, and the writes already made stay in vertsTo.
	 * Destination floats outside the span written here keep whatever the caller put in them.
	 */
	public static void copyVertices(final float[] vertsTo, final float[] vertsFrom){
		
		// Sagitta's slice, 3642..3659, is 18 floats, which is 6 vertices or 3 segments: 864 to
		// 2118, 2118 to 2121 and 2118 to 2124. Source vertex 2118 ends the first segment and
		// starts the other two, so it is copied three times, at 3645, 3648 and 3654.
		vertsTo[3642] = vertsFrom[864];
		vertsTo[3643] = vertsFrom[865];
		vertsTo[3644] = vertsFrom[866];
		vertsTo[3645] = vertsFrom[2118];
		vertsTo[3646] = vertsFrom[2119];
		vertsTo[3647] = vertsFrom[2120];
		vertsTo[3648] = vertsFrom[2118];
		vertsTo[3649] = vertsFrom[2119];
		vertsTo[3650] = vertsFrom[2120];
		vertsTo[3651] = vertsFrom[2121];
		vertsTo[3652] = vertsFrom[2122];
		vertsTo[3653] = vertsFrom[2123];
		vertsTo[3654] = vertsFrom[2118];
		vertsTo[3655] = vertsFrom[2119];
		vertsTo[3656] = vertsFrom[2120];
		vertsTo[3657] = vertsFrom[2124];
		vertsTo[3658] = vertsFrom[2125];
		vertsTo[3659] = vertsFrom[2126];
		// Sagittarius, 3660..3725, is 66 floats or 11 segments tracing 102, 501, 348, 405, 609,
		// 150, 720, 300. The path then returns to 609, goes on to 348 and 102, and ends on 300, so
		// several source vertices appear in more than one segment.
		vertsTo[3660] = vertsFrom[102];
		vertsTo[3661] = vertsFrom[103];
		vertsTo[3662] = vertsFrom[104];
		vertsTo[3663] = vertsFrom[501];
		vertsTo[3664] = vertsFrom[502];
		vertsTo[3665] = vertsFrom[503];
		vertsTo[3666] = vertsFrom[501];
		vertsTo[3667] = vertsFrom[502];
		vertsTo[3668] = vertsFrom[503];
		vertsTo[3669] = vertsFrom[348];
		vertsTo[3670] = vertsFrom[349];
		vertsTo[3671] = vertsFrom[350];
		vertsTo[3672] = vertsFrom[348];
		vertsTo[3673] = vertsFrom[349];
		vertsTo[3674] = vertsFrom[350];
		vertsTo[3675] = vertsFrom[405];
		vertsTo[3676] = vertsFrom[406];
		vertsTo[3677] = vertsFrom[407];
		vertsTo[3678] = vertsFrom[405];
		vertsTo[3679] = vertsFrom[406];
		vertsTo[3680] = vertsFrom[407];
		vertsTo[3681] = vertsFrom[609];
		vertsTo[3682] = vertsFrom[610];
		vertsTo[3683] = vertsFrom[611];
		vertsTo[3684] = vertsFrom[609];
		vertsTo[3685] = vertsFrom[610];
		vertsTo[3686] = vertsFrom[611];
		vertsTo[3687] = vertsFrom[150];
		vertsTo[3688] = vertsFrom[151];
		vertsTo[3689] = vertsFrom[152];
		vertsTo[3690] = vertsFrom[150];
		vertsTo[3691] = vertsFrom[151];
		vertsTo[3692] = vertsFrom[152];
		vertsTo[3693] = vertsFrom[720];
		vertsTo[3694] = vertsFrom[721];
		vertsTo[3695] = vertsFrom[722];
		vertsTo[3696] = vertsFrom[720];
		vertsTo[3697] = vertsFrom[721];
		vertsTo[3698] = vertsFrom[722];
		vertsTo[3699] = vertsFrom[300];
		vertsTo[3700] = vertsFrom[301];
		vertsTo[3701] = vertsFrom[302];
		vertsTo[3702] = vertsFrom[300];
		vertsTo[3703] = vertsFrom[301];
		vertsTo[3704] = vertsFrom[302];
		vertsTo[3705] = vertsFrom[609];
		vertsTo[3706] = vertsFrom[610];
		vertsTo[3707] = vertsFrom[611];
		vertsTo[3708] = vertsFrom[609];
		vertsTo[3709] = vertsFrom[610];
		vertsTo[3710] = vertsFrom[611];
		vertsTo[3711] = vertsFrom[348];
		vertsTo[3712] = vertsFrom[349];
		vertsTo[3713] = vertsFrom[350];
		vertsTo[3714] = vertsFrom[348];
		vertsTo[3715] = vertsFrom[349];
		vertsTo[3716] = vertsFrom[350];
		vertsTo[3717] = vertsFrom[102];
		vertsTo[3718] = vertsFrom[103];
		vertsTo[3719] = vertsFrom[104];
		vertsTo[3720] = vertsFrom[102];
		vertsTo[3721] = vertsFrom[103];
		vertsTo[3722] = vertsFrom[104];
		vertsTo[3723] = vertsFrom[300];
		vertsTo[3724] = vertsFrom[301];
		vertsTo[3725] = vertsFrom[302];
		
		// From 3726 to 3767 there are seven more segments: 405 to 2127, 102 to 561, 2130 to 2133,
		// 2133 to 453, then a closed triangle 453, 2136, 879 that ends back on 453 at 3765.
		vertsTo[3726] = vertsFrom[405];
		vertsTo[3727] = vertsFrom[406];
		vertsTo[3728] = vertsFrom[407];
		vertsTo[3729] = vertsFrom[2127];
		vertsTo[3730] = vertsFrom[2128];
		vertsTo[3731] = vertsFrom[2129];
		vertsTo[3732] = vertsFrom[102];
		vertsTo[3733] = vertsFrom[103];
		vertsTo[3734] = vertsFrom[104];
		vertsTo[3735] = vertsFrom[561];
		vertsTo[3736] = vertsFrom[562];
		vertsTo[3737] = vertsFrom[563];
		vertsTo[3738] = vertsFrom[2130];
		vertsTo[3739] = vertsFrom[2131];
		vertsTo[3740] = vertsFrom[2132];
		vertsTo[3741] = vertsFrom[2133];
		vertsTo[3742] = vertsFrom[2134];
		vertsTo[3743] = vertsFrom[2135];
		vertsTo[3744] = vertsFrom[2133];
		vertsTo[3745] = vertsFrom[2134];
		vertsTo[3746] = vertsFrom[2135];
		vertsTo[3747] = vertsFrom[453];
		vertsTo[3748] = vertsFrom[454];
		vertsTo[3749] = vertsFrom[455];
		
		vertsTo[3750] = vertsFrom[453];
		vertsTo[3751] = vertsFrom[454];
		vertsTo[3752] = vertsFrom[455];
		vertsTo[3753] = vertsFrom[2136];
		vertsTo[3754] = vertsFrom[2137];
		vertsTo[3755] = vertsFrom[2138];
		
		vertsTo[3756] = vertsFrom[2136];
		vertsTo[3757] = vertsFrom[2137];
		vertsTo[3758] = vertsFrom[2138];
		vertsTo[3759] = vertsFrom[879];
		vertsTo[3760] = vertsFrom[880];
		vertsTo[3761] = vertsFrom[881];
		
		vertsTo[3762] = vertsFrom[879];
		vertsTo[3763] = vertsFrom[880];
		vertsTo[3764] = vertsFrom[881];
		vertsTo[3765] = vertsFrom[453];
		vertsTo[3766] = vertsFrom[454];
		vertsTo[3767] = vertsFrom[455];
		
		// Scorpius covers 3768 to 3869: 102 floats, 34 vertices, 17 pairs; the last two branch off
		// from Graffias (288) and Pi Scorpii (459).
		vertsTo[3768] = vertsFrom[627];
		vertsTo[3769] = vertsFrom[628];
		vertsTo[3770] = vertsFrom[629];
		vertsTo[3771] = vertsFrom[69];
		vertsTo[3772] = vertsFrom[70];
		vertsTo[3773] = vertsFrom[71];
		
		// Each segment here begins on the previous segment's end, so the shared vertex appears
		// twice in a row. For example, floats 3771..3773 and 3774..3776 both hold source 69..71.
		vertsTo[3774] = vertsFrom[69];
		vertsTo[3775] = vertsFrom[70];
		vertsTo[3776] = vertsFrom[71];
		vertsTo[3777] = vertsFrom[342];
		vertsTo[3778] = vertsFrom[343];
		vertsTo[3779] = vertsFrom[344];
		
		vertsTo[3780] = vertsFrom[342];
		vertsTo[3781] = vertsFrom[343];
		vertsTo[3782] = vertsFrom[344];
		vertsTo[3783] = vertsFrom[246];
		vertsTo[3784] = vertsFrom[247];
		vertsTo[3785] = vertsFrom[248];
		
		vertsTo[3786] = vertsFrom[246];
		vertsTo[3787] = vertsFrom[247];
		vertsTo[3788] = vertsFrom[248];
		vertsTo[3789] = vertsFrom[507];
		vertsTo[3790] = vertsFrom[508];
		vertsTo[3791] = vertsFrom[509];
		
		vertsTo[3792] = vertsFrom[507];
		vertsTo[3793] = vertsFrom[508];
		vertsTo[3794] = vertsFrom[509];
		vertsTo[3795] = vertsFrom[111];
		vertsTo[3796] = vertsFrom[112];
		vertsTo[3797] = vertsFrom[113];
		
		vertsTo[3798] = vertsFrom[111];
		vertsTo[3799] = vertsFrom[112];
		vertsTo[3800] = vertsFrom[113];
		vertsTo[3801] = vertsFrom[714];
		vertsTo[3802] = vertsFrom[715];
		vertsTo[3803] = vertsFrom[716];
		
		vertsTo[3804] = vertsFrom[714];
		vertsTo[3805] = vertsFrom[715];
		vertsTo[3806] = vertsFrom[716];
		vertsTo[3807] = vertsFrom[2139];
		vertsTo[3808] = vertsFrom[2140];
		vertsTo[3809] = vertsFrom[2141];
		
		vertsTo[3810] = vertsFrom[2139];
		vertsTo[3811] = vertsFrom[2140];
		vertsTo[3812] = vertsFrom[2141];
		vertsTo[3813] = vertsFrom[522];
		vertsTo[3814] = vertsFrom[523];
		vertsTo[3815] = vertsFrom[524];
		
		vertsTo[3816] = vertsFrom[522];
		vertsTo[3817] = vertsFrom[523];
		vertsTo[3818] = vertsFrom[524];
		vertsTo[3819] = vertsFrom[228];
		vertsTo[3820] = vertsFrom[229];
		vertsTo[3821] = vertsFrom[230];
		
		vertsTo[3822] = vertsFrom[228];
		vertsTo[3823] = vertsFrom[229];
		vertsTo[3824] = vertsFrom[230];
		vertsTo[3825] = vertsFrom[402];
		vertsTo[3826] = vertsFrom[403];
		vertsTo[3827] = vertsFrom[404];
		
		vertsTo[3828] = vertsFrom[402];
		vertsTo[3829] = vertsFrom[403];
		vertsTo[3830] = vertsFrom[404];
		vertsTo[3831] = vertsFrom[42];
		vertsTo[3832] = vertsFrom[43];
		vertsTo[3833] = vertsFrom[44];
		
		vertsTo[3834] = vertsFrom[42];
		vertsTo[3835] = vertsFrom[43];
		vertsTo[3836] = vertsFrom[44];
		vertsTo[3837] = vertsFrom[465];
		vertsTo[3838] = vertsFrom[466];
		vertsTo[3839] = vertsFrom[467];
		
		vertsTo[3840] = vertsFrom[465];
		vertsTo[3841] = vertsFrom[466];
		vertsTo[3842] = vertsFrom[467];
		vertsTo[3843] = vertsFrom[225];
		vertsTo[3844] = vertsFrom[226];
		vertsTo[3845] = vertsFrom[227];
		
		// Source vertex 225 ends the segment from 465 and then starts two segments in a row, to
		// 459 and to 288. Because segments are stored as independent pairs, a branch needs only a
		// fresh copy of its start vertex.
		vertsTo[3846] = vertsFrom[225];
		vertsTo[3847] = vertsFrom[226];
		vertsTo[3848] = vertsFrom[227];
		vertsTo[3849] = vertsFrom[459];
		vertsTo[3850] = vertsFrom[460];
		vertsTo[3851] = vertsFrom[461];
		
		vertsTo[3852] = vertsFrom[225];
		vertsTo[3853] = vertsFrom[226];
		vertsTo[3854] = vertsFrom[227];
		vertsTo[3855] = vertsFrom[288];
		vertsTo[3856] = vertsFrom[289];
		vertsTo[3857] = vertsFrom[290];
		
		vertsTo[3858] = vertsFrom[288];
		vertsTo[3859] = vertsFrom[289];
		vertsTo[3860] = vertsFrom[290];
		vertsTo[3861] = vertsFrom[2142];
		vertsTo[3862] = vertsFrom[2143];
		vertsTo[3863] = vertsFrom[2144];
		
		vertsTo[3864] = vertsFrom[459];
		vertsTo[3865] = vertsFrom[460];
		vertsTo[3866] = vertsFrom[461];
		vertsTo[3867] = vertsFrom[2145];
		vertsTo[3868] = vertsFrom[2146];
		vertsTo[3869] = vertsFrom[2147];
		
		// Floats 3870..3911 hold seven segments: an open chain 2148, 2157, 2154, 2151, then a
		// four-sided loop 2160, 2163, 2169, 2166 that closes back on 2160 at 3909. The source
		// triples are read out of ascending order, so their order follows the drawn path, not the
		// source layout.
		vertsTo[3870] = vertsFrom[2148];
		vertsTo[3871] = vertsFrom[2149];
		vertsTo[3872] = vertsFrom[2150];
		vertsTo[3873] = vertsFrom[2157];
		vertsTo[3874] = vertsFrom[2158];
		vertsTo[3875] = vertsFrom[2159];
		
		vertsTo[3876] = vertsFrom[2157];
		vertsTo[3877] = vertsFrom[2158];
		vertsTo[3878] = vertsFrom[2159];
		vertsTo[3879] = vertsFrom[2154];
		vertsTo[3880] = vertsFrom[2155];
		vertsTo[3881] = vertsFrom[2156];
		
		vertsTo[3882] = vertsFrom[2154];
		vertsTo[3883] = vertsFrom[2155];
		vertsTo[3884] = vertsFrom[2156];
		vertsTo[3885] = vertsFrom[2151];
		vertsTo[3886] = vertsFrom[2152];
		vertsTo[3887] = vertsFrom[2153];
		
		vertsTo[3888] = vertsFrom[2160];
		vertsTo[3889] = vertsFrom[2161];
		vertsTo[3890] = vertsFrom[2162];
		vertsTo[3891] = vertsFrom[2163];
		vertsTo[3892] = vertsFrom[2164];
		vertsTo[3893] = vertsFrom[2165];
		
		vertsTo[3894] = vertsFrom[2163];
		vertsTo[3895] = vertsFrom[2164];
		vertsTo[3896] = vertsFrom[2165];
		vertsTo[3897] = vertsFrom[2169];
		vertsTo[3898] = vertsFrom[2170];
		vertsTo[3899] = vertsFrom[2171];
		
		vertsTo[3900] = vertsFrom[2169];
		vertsTo[3901] = vertsFrom[2170];
		vertsTo[3902] = vertsFrom[2171];
		vertsTo[3903] = vertsFrom[2166];
		vertsTo[3904] = vertsFrom[2167];
		vertsTo[3905] = vertsFrom[2168];
		
		vertsTo[3906] = vertsFrom[2166];
		vertsTo[3907] = vertsFrom[2167];
		vertsTo[3908] = vertsFrom[2168];
		vertsTo[3909] = vertsFrom[2160];
		vertsTo[3910] = vertsFrom[2161];
		vertsTo[3911] = vertsFrom[2162];
		
		// Serpens Caput, 3912..3965, is 54 floats or 9 segments along 354, 894, 2172, 306, 2175,
		// 2178, 2181, 2184, 2187. The last segment returns to 2178, so the final four segments
		// form a closed loop hanging off the open chain.
		vertsTo[3912] = vertsFrom[354];
		vertsTo[3913] = vertsFrom[355];
		vertsTo[3914] = vertsFrom[356];
		vertsTo[3915] = vertsFrom[894];
		vertsTo[3916] = vertsFrom[895];
		vertsTo[3917] = vertsFrom[896];
		
		vertsTo[3918] = vertsFrom[894];
		vertsTo[3919] = vertsFrom[895];
		vertsTo[3920] = vertsFrom[896];
		vertsTo[3921] = vertsFrom[2172];
		vertsTo[3922] = vertsFrom[2173];
		vertsTo[3923] = vertsFrom[2174];
		
		vertsTo[3924] = vertsFrom[2172];
		vertsTo[3925] = vertsFrom[2173];
		vertsTo[3926] = vertsFrom[2174];
		vertsTo[3927] = vertsFrom[306];
		vertsTo[3928] = vertsFrom[307];
		vertsTo[3929] = vertsFrom[308];
		
		vertsTo[3930] = vertsFrom[306];
		vertsTo[3931] = vertsFrom[307];
		vertsTo[3932] = vertsFrom[308];
		vertsTo[3933] = vertsFrom[2175];
		vertsTo[3934] = vertsFrom[2176];
		vertsTo[3935] = vertsFrom[2177];
		
		vertsTo[3936] = vertsFrom[2175];
		vertsTo[3937] = vertsFrom[2176];
		vertsTo[3938] = vertsFrom[2177];
		vertsTo[3939] = vertsFrom[2178];
		vertsTo[3940] = vertsFrom[2179];
		vertsTo[3941] = vertsFrom[2180];
		
		vertsTo[3942] = vertsFrom[2178];
		vertsTo[3943] = vertsFrom[2179];
		vertsTo[3944] = vertsFrom[2180];
		vertsTo[3945] = vertsFrom[2181];
		vertsTo[3946] = vertsFrom[2182];
		vertsTo[3947] = vertsFrom[2183];
		
		vertsTo[3948] = vertsFrom[2181];
		vertsTo[3949] = vertsFrom[2182];
		vertsTo[3950] = vertsFrom[2183];
		vertsTo[3951] = vertsFrom[2184];
		vertsTo[3952] = vertsFrom[2185];
		vertsTo[3953] = vertsFrom[2186];
		
		vertsTo[3954] = vertsFrom[2184];
		vertsTo[3955] = vertsFrom[2185];
		vertsTo[3956] = vertsFrom[2186];
		vertsTo[3957] = vertsFrom[2187];
		vertsTo[3958] = vertsFrom[2188];
		vertsTo[3959] = vertsFrom[2189];
		
		vertsTo[3960] = vertsFrom[2187];
		vertsTo[3961] = vertsFrom[2188];
		vertsTo[3962] = vertsFrom[2189];
		vertsTo[3963] = vertsFrom[2178];
		vertsTo[3964] = vertsFrom[2179];
		vertsTo[3965] = vertsFrom[2180];
		
		// Serpens Cauda, 3966..3989, is 24 floats or 4 segments in an open chain 2190, 642, 717,
		// 897, 255; the last vertex does not repeat the first.
		vertsTo[3966] = vertsFrom[2190];
		vertsTo[3967] = vertsFrom[2191];
		vertsTo[3968] = vertsFrom[2192];
		vertsTo[3969] = vertsFrom[642];
		vertsTo[3970] = vertsFrom[643];
		vertsTo[3971] = vertsFrom[644];
		
		vertsTo[3972] = vertsFrom[642];
		vertsTo[3973] = vertsFrom[643];
		vertsTo[3974] = vertsFrom[644];
		vertsTo[3975] = vertsFrom[717];
		vertsTo[3976] = vertsFrom[718];
		vertsTo[3977] = vertsFrom[719];
		
		vertsTo[3978] = vertsFrom[717];
		vertsTo[3979] = vertsFrom[718];
		vertsTo[3980] = vertsFrom[719];
		vertsTo[3981] = vertsFrom[897];
		vertsTo[3982] = vertsFrom[898];
		vertsTo[3983] = vertsFrom[899];
		
		vertsTo[3984] = vertsFrom[897];
		vertsTo[3985] = vertsFrom[898];
		vertsTo[3986] = vertsFrom[899];
		vertsTo[3987] = vertsFrom[255];
		vertsTo[3988] = vertsFrom[256];
		vertsTo[3989] = vertsFrom[257];
		
		// Floats 3990..4007 form one open chain of three segments, 2196, 2193, 2199, 2202.
		vertsTo[3990] = vertsFrom[2196];
		vertsTo[3991] = vertsFrom[2197];
		vertsTo[3992] = vertsFrom[2198];
		vertsTo[3993] = vertsFrom[2193];
		vertsTo[3994] = vertsFrom[2194];
		vertsTo[3995] = vertsFrom[2195];
		
		vertsTo[3996] = vertsFrom[2193];
		vertsTo[3997] = vertsFrom[2194];
		vertsTo[3998] = vertsFrom[2195];
		vertsTo[3999] = vertsFrom[2199];
		vertsTo[4000] = vertsFrom[2200];
		vertsTo[4001] = vertsFrom[2201];
		
		vertsTo[4002] = vertsFrom[2199];
		vertsTo[4003] = vertsFrom[2200];
		vertsTo[4004] = vertsFrom[2201];
		vertsTo[4005] = vertsFrom[2202];
		vertsTo[4006] = vertsFrom[2203];
		vertsTo[4007] = vertsFrom[2204];
		
		// Taurus, 4008..4055, is 48 floats or 8 segments. The first arm runs 2205, 774, 2208,
		// 2211, 885, 75.
		vertsTo[4008] = vertsFrom[2205];
		vertsTo[4009] = vertsFrom[2206];
		vertsTo[4010] = vertsFrom[2207];
		vertsTo[4011] = vertsFrom[774];
		vertsTo[4012] = vertsFrom[775];
		vertsTo[4013] = vertsFrom[776];
		
		vertsTo[4014] = vertsFrom[774];
		vertsTo[4015] = vertsFrom[775];
		vertsTo[4016] = vertsFrom[776];
		vertsTo[4017] = vertsFrom[2208];
		vertsTo[4018] = vertsFrom[2209];
		vertsTo[4019] = vertsFrom[2210];
		
		vertsTo[4020] = vertsFrom[2208];
		vertsTo[4021] = vertsFrom[2209];
		vertsTo[4022] = vertsFrom[2210];
		vertsTo[4023] = vertsFrom[2211];
		vertsTo[4024] = vertsFrom[2212];
		vertsTo[4025] = vertsFrom[2213];
		
		vertsTo[4026] = vertsFrom[2211];
		vertsTo[4027] = vertsFrom[2212];
		vertsTo[4028] = vertsFrom[2213];
		vertsTo[4029] = vertsFrom[885];
		vertsTo[4030] = vertsFrom[886];
		vertsTo[4031] = vertsFrom[887];
		
		vertsTo[4032] = vertsFrom[885];
		vertsTo[4033] = vertsFrom[886];
		vertsTo[4034] = vertsFrom[887];
		vertsTo[4035] = vertsFrom[75];
		vertsTo[4036] = vertsFrom[76];
		vertsTo[4037] = vertsFrom[77];
		
		// The second Taurus arm restarts at source 2208, which was already copied at 4017 and
		// 4020, so it branches from that vertex rather than continuing from 75; it then runs 768,
		// 39, 495.
		vertsTo[4038] = vertsFrom[2208];
		vertsTo[4039] = vertsFrom[2209];
		vertsTo[4040] = vertsFrom[2210];
		vertsTo[4041] = vertsFrom[768];
		vertsTo[4042] = vertsFrom[769];
		vertsTo[4043] = vertsFrom[770];
		
		vertsTo[4044] = vertsFrom[768];
		vertsTo[4045] = vertsFrom[769];
		vertsTo[4046] = vertsFrom[770];
		vertsTo[4047] = vertsFrom[39];
		vertsTo[4048] = vertsFrom[40];
		vertsTo[4049] = vertsFrom[41];
		
		vertsTo[4050] = vertsFrom[39];
		vertsTo[4051] = vertsFrom[40];
		vertsTo[4052] = vertsFrom[41];
		vertsTo[4053] = vertsFrom[495];
		vertsTo[4054] = vertsFrom[496];
		vertsTo[4055] = vertsFrom[497];
		
		// Floats 4056..4079 hold four segments: 2205 to 2214 reuses Taurus's first vertex, 2217 to
		// 2220 stands alone, and 2223 to 849 to 2226 is a two-segment chain.
		vertsTo[4056] = vertsFrom[2205];
		vertsTo[4057] = vertsFrom[2206];
		vertsTo[4058] = vertsFrom[2207];
		vertsTo[4059] = vertsFrom[2214];
		vertsTo[4060] = vertsFrom[2215];
		vertsTo[4061] = vertsFrom[2216];
		
		vertsTo[4062] = vertsFrom[2217];
		vertsTo[4063] = vertsFrom[2218];
		vertsTo[4064] = vertsFrom[2219];
		vertsTo[4065] = vertsFrom[2220];
		vertsTo[4066] = vertsFrom[2221];
		vertsTo[4067] = vertsFrom[2222];
		
		vertsTo[4068] = vertsFrom[2223];
		vertsTo[4069] = vertsFrom[2224];
		vertsTo[4070] = vertsFrom[2225];
		vertsTo[4071] = vertsFrom[849];
		vertsTo[4072] = vertsFrom[850];
		vertsTo[4073] = vertsFrom[851];
		
		vertsTo[4074] = vertsFrom[849];
		vertsTo[4075] = vertsFrom[850];
		vertsTo[4076] = vertsFrom[851];
		vertsTo[4077] = vertsFrom[2226];
		vertsTo[4078] = vertsFrom[2227];
		vertsTo[4079] = vertsFrom[2228];
		
		// Triangulum, 4080..4097, is 18 floats or 3 segments closing a triangle 2229, 789, 513 and
		// back to 2229 at 4095.
		vertsTo[4080] = vertsFrom[2229];
		vertsTo[4081] = vertsFrom[2230];
		vertsTo[4082] = vertsFrom[2231];
		vertsTo[4083] = vertsFrom[789];
		vertsTo[4084] = vertsFrom[790];
		vertsTo[4085] = vertsFrom[791];
		
		vertsTo[4086] = vertsFrom[789];
		vertsTo[4087] = vertsFrom[790];
		vertsTo[4088] = vertsFrom[791];
		vertsTo[4089] = vertsFrom[513];
		vertsTo[4090] = vertsFrom[514];
		vertsTo[4091] = vertsFrom[515];
		
		vertsTo[4092] = vertsFrom[513];
		vertsTo[4093] = vertsFrom[514];
		vertsTo[4094] = vertsFrom[515];
		vertsTo[4095] = vertsFrom[2229];
		vertsTo[4096] = vertsFrom[2230];
		vertsTo[4097] = vertsFrom[2231];
		
		// Triangulum Australe, 4098..4115, is likewise a closed triangle of 3 segments: 444, 414,
		// 117 and back to 444 at 4113.
		vertsTo[4098] = vertsFrom[444];
		vertsTo[4099] = vertsFrom[445];
		vertsTo[4100] = vertsFrom[446];
		vertsTo[4101] = vertsFrom[414];
		vertsTo[4102] = vertsFrom[415];
		vertsTo[4103] = vertsFrom[416];
		
		vertsTo[4104] = vertsFrom[414];
		vertsTo[4105] = vertsFrom[415];
		vertsTo[4106] = vertsFrom[416];
		vertsTo[4107] = vertsFrom[117];
		vertsTo[4108] = vertsFrom[118];
		vertsTo[4109] = vertsFrom[119];
		
		vertsTo[4110] = vertsFrom[117];
		vertsTo[4111] = vertsFrom[118];
		vertsTo[4112] = vertsFrom[119];
		vertsTo[4113] = vertsFrom[444];
		vertsTo[4114] = vertsFrom[445];
		vertsTo[4115] = vertsFrom[446];
		
		// Floats 4116..4151 are six segments forming one closed loop that starts and ends on
		// source 447: 447, 2244, 2241, 2235, 2238, 2232, 447.
		vertsTo[4116] = vertsFrom[447];
		vertsTo[4117] = vertsFrom[448];
		vertsTo[4118] = vertsFrom[449];
		
		vertsTo[4119] = vertsFrom[2244];
		vertsTo[4120] = vertsFrom[2245];
		vertsTo[4121] = vertsFrom[2246];
		vertsTo[4122] = vertsFrom[2244];
		vertsTo[4123] = vertsFrom[2245];
		vertsTo[4124] = vertsFrom[2246];
		vertsTo[4125] = vertsFrom[2241];
		vertsTo[4126] = vertsFrom[2242];
		vertsTo[4127] = vertsFrom[2243];
		
		vertsTo[4128] = vertsFrom[2241];
		vertsTo[4129] = vertsFrom[2242];
		vertsTo[4130] = vertsFrom[2243];
		vertsTo[4131] = vertsFrom[2235];
		vertsTo[4132] = vertsFrom[2236];
		vertsTo[4133] = vertsFrom[2237];
		
		vertsTo[4134] = vertsFrom[2235];
		vertsTo[4135] = vertsFrom[2236];
		vertsTo[4136] = vertsFrom[2237];
		vertsTo[4137] = vertsFrom[2238];
		vertsTo[4138] = vertsFrom[2239];
		vertsTo[4139] = vertsFrom[2240];
		
		vertsTo[4140] = vertsFrom[2238];
		vertsTo[4141] = vertsFrom[2239];
		vertsTo[4142] = vertsFrom[2240];
		vertsTo[4143] = vertsFrom[2232];
		vertsTo[4144] = vertsFrom[2233];
		vertsTo[4145] = vertsFrom[2234];
		
		vertsTo[4146] = vertsFrom[2232];
		vertsTo[4147] = vertsFrom[2233];
		vertsTo[4148] = vertsFrom[2234];
		vertsTo[4149] = vertsFrom[447];
		vertsTo[4150] = vertsFrom[448];
		vertsTo[4151] = vertsFrom[449];
		
		// Ursa Major, 4152..4193, is 42 floats or 7 segments. 711, 252, 237, 96 and back to 711
		// close a four-sided loop. An open tail then runs 711, 87, 204, 108.
		vertsTo[4152] = vertsFrom[711];
		vertsTo[4153] = vertsFrom[712];
		vertsTo[4154] = vertsFrom[713];
		vertsTo[4155] = vertsFrom[252];
		vertsTo[4156] = vertsFrom[253];
		vertsTo[4157] = vertsFrom[254];
		
		vertsTo[4158] = vertsFrom[252];
		vertsTo[4159] = vertsFrom[253];
		vertsTo[4160] = vertsFrom[254];
		vertsTo[4161] = vertsFrom[237];
		vertsTo[4162] = vertsFrom[238];
		vertsTo[4163] = vertsFrom[239];
		
		vertsTo[4164] = vertsFrom[237];
		vertsTo[4165] = vertsFrom[238];
		vertsTo[4166] = vertsFrom[239];
		vertsTo[4167] = vertsFrom[96];
		vertsTo[4168] = vertsFrom[97];
		vertsTo[4169] = vertsFrom[98];
		
		vertsTo[4170] = vertsFrom[96];
		vertsTo[4171] = vertsFrom[97];
		vertsTo[4172] = vertsFrom[98];
		vertsTo[4173] = vertsFrom[711];
		vertsTo[4174] = vertsFrom[712];
		vertsTo[4175] = vertsFrom[713];
		
		vertsTo[4176] = vertsFrom[711];
		vertsTo[4177] = vertsFrom[712];
		vertsTo[4178] = vertsFrom[713];
		vertsTo[4179] = vertsFrom[87];
		vertsTo[4180] = vertsFrom[88];
		vertsTo[4181] = vertsFrom[89];
		
		vertsTo[4182] = vertsFrom[87];
		vertsTo[4183] = vertsFrom[88];
		vertsTo[4184] = vertsFrom[89];
		vertsTo[4185] = vertsFrom[204];
		vertsTo[4186] = vertsFrom[205];
		vertsTo[4187] = vertsFrom[206];
		
		vertsTo[4188] = vertsFrom[204];
		vertsTo[4189] = vertsFrom[205];
		vertsTo[4190] = vertsFrom[206];
		vertsTo[4191] = vertsFrom[108];
		vertsTo[4192] = vertsFrom[109];
		vertsTo[4193] = vertsFrom[110];
		
		// Floats 4194..4277 hold 14 segments. They reuse sources 252, 96 and 237 from the Ursa
		// Major slice, so changing those source floats moves lines in both places. Source 2247
		// touches three segments here, and 2256 touches four.
		vertsTo[4194] = vertsFrom[252];
		vertsTo[4195] = vertsFrom[253];
		vertsTo[4196] = vertsFrom[254];
		vertsTo[4197] = vertsFrom[2247];
		vertsTo[4198] = vertsFrom[2248];
		vertsTo[4199] = vertsFrom[2249];
		
		vertsTo[4200] = vertsFrom[2247];
		vertsTo[4201] = vertsFrom[2248];
		vertsTo[4202] = vertsFrom[2249];
		vertsTo[4203] = vertsFrom[843];
		vertsTo[4204] = vertsFrom[844];
		vertsTo[4205] = vertsFrom[845];
		
		vertsTo[4206] = vertsFrom[843];
		vertsTo[4207] = vertsFrom[844];
		vertsTo[4208] = vertsFrom[845];
		vertsTo[4209] = vertsFrom[2250];
		vertsTo[4210] = vertsFrom[2251];
		vertsTo[4211] = vertsFrom[2252];
		
		vertsTo[4212] = vertsFrom[2247];
		vertsTo[4213] = vertsFrom[2248];
		vertsTo[4214] = vertsFrom[2249];
		vertsTo[4215] = vertsFrom[516];
		vertsTo[4216] = vertsFrom[517];
		vertsTo[4217] = vertsFrom[518];
		
		vertsTo[4218] = vertsFrom[516];
		vertsTo[4219] = vertsFrom[517];
		vertsTo[4220] = vertsFrom[518];
		vertsTo[4221] = vertsFrom[555];
		vertsTo[4222] = vertsFrom[556];
		vertsTo[4223] = vertsFrom[557];
		
		vertsTo[4224] = vertsFrom[555];
		vertsTo[4225] = vertsFrom[556];
		vertsTo[4226] = vertsFrom[557];
		vertsTo[4227] = vertsFrom[810];
		vertsTo[4228] = vertsFrom[811];
		vertsTo[4229] = vertsFrom[812];
		
		vertsTo[4230] = vertsFrom[579];
		vertsTo[4231] = vertsFrom[580];
		vertsTo[4232] = vertsFrom[581];
		vertsTo[4233] = vertsFrom[2253];
		vertsTo[4234] = vertsFrom[2254];
		vertsTo[4235] = vertsFrom[2255];
		
		vertsTo[4236] = vertsFrom[2253];
		vertsTo[4237] = vertsFrom[2254];
		vertsTo[4238] = vertsFrom[2255];
		vertsTo[4239] = vertsFrom[603];
		vertsTo[4240] = vertsFrom[604];
		vertsTo[4241] = vertsFrom[605];
		
		vertsTo[4242] = vertsFrom[603];
		vertsTo[4243] = vertsFrom[604];
		vertsTo[4244] = vertsFrom[605];
		vertsTo[4245] = vertsFrom[2256];
		vertsTo[4246] = vertsFrom[2257];
		vertsTo[4247] = vertsFrom[2258];
		
		vertsTo[4248] = vertsFrom[2256];
		vertsTo[4249] = vertsFrom[2257];
		vertsTo[4250] = vertsFrom[2258];
		vertsTo[4251] = vertsFrom[741];
		vertsTo[4252] = vertsFrom[742];
		vertsTo[4253] = vertsFrom[743];
		
		vertsTo[4254] = vertsFrom[741];
		vertsTo[4255] = vertsFrom[742];
		vertsTo[4256] = vertsFrom[743];
		vertsTo[4257] = vertsFrom[2259];
		vertsTo[4258] = vertsFrom[2260];
		vertsTo[4259] = vertsFrom[2261];
		
		vertsTo[4260] = vertsFrom[2259];
		vertsTo[4261] = vertsFrom[2260];
		vertsTo[4262] = vertsFrom[2261];
		vertsTo[4263] = vertsFrom[96];
		vertsTo[4264] = vertsFrom[97];
		vertsTo[4265] = vertsFrom[98];
		
		vertsTo[4266] = vertsFrom[237];
		vertsTo[4267] = vertsFrom[238];
		vertsTo[4268] = vertsFrom[239];
		vertsTo[4269] = vertsFrom[2256];
		vertsTo[4270] = vertsFrom[2257];
		vertsTo[4271] = vertsFrom[2258];
		
		vertsTo[4272] = vertsFrom[2256];
		vertsTo[4273] = vertsFrom[2257];
		vertsTo[4274] = vertsFrom[2258];
		vertsTo[4275] = vertsFrom[2259];
		vertsTo[4276] = vertsFrom[2260];
		vertsTo[4277] = vertsFrom[2261];
		
		// Ursa Minor, 4278..4319, is 42 floats or 7 segments along 147, 2268, 2262, 2265, 2271,
		// 519, 168. The last segment returns to 2265, closing a four-sided loop at the end of the
		// chain.
		vertsTo[4278] = vertsFrom[147];
		vertsTo[4279] = vertsFrom[148];
		vertsTo[4280] = vertsFrom[149];
		vertsTo[4281] = vertsFrom[2268];
		vertsTo[4282] = vertsFrom[2269];
		vertsTo[4283] = vertsFrom[2270];
		
		vertsTo[4284] = vertsFrom[2268];
		vertsTo[4285] = vertsFrom[2269];
		vertsTo[4286] = vertsFrom[2270];
		vertsTo[4287] = vertsFrom[2262];
		vertsTo[4288] = vertsFrom[2263];
		vertsTo[4289] = vertsFrom[2264];
		
		vertsTo[4290] = vertsFrom[2262];
		vertsTo[4291] = vertsFrom[2263];
		vertsTo[4292] = vertsFrom[2264];
		vertsTo[4293] = vertsFrom[2265];
		vertsTo[4294] = vertsFrom[2266];
		vertsTo[4295] = vertsFrom[2267];
		
		vertsTo[4296] = vertsFrom[2265];
		vertsTo[4297] = vertsFrom[2266];
		vertsTo[4298] = vertsFrom[2267];
		vertsTo[4299] = vertsFrom[2271];
		vertsTo[4300] = vertsFrom[2272];
		vertsTo[4301] = vertsFrom[2273];
		
		vertsTo[4302] = vertsFrom[2271];
		vertsTo[4303] = vertsFrom[2272];
		vertsTo[4304] = vertsFrom[2273];
		vertsTo[4305] = vertsFrom[519];
		vertsTo[4306] = vertsFrom[520];
		vertsTo[4307] = vertsFrom[521];
		
		vertsTo[4308] = vertsFrom[519];
		vertsTo[4309] = vertsFrom[520];
		vertsTo[4310] = vertsFrom[521];
		vertsTo[4311] = vertsFrom[168];
		vertsTo[4312] = vertsFrom[169];
		vertsTo[4313] = vertsFrom[170];
		
		vertsTo[4314] = vertsFrom[168];
		vertsTo[4315] = vertsFrom[169];
		vertsTo[4316] = vertsFrom[170];
		vertsTo[4317] = vertsFrom[2265];
		vertsTo[4318] = vertsFrom[2266];
		vertsTo[4319] = vertsFrom[2267];
		
		// Vela, 4320..4367, is 48 floats or 8 segments in one closed loop through 336, 876, 267,
		// 126, 90, 201, 2274, 2277 and back to 336 at 4365.
		vertsTo[4320] = vertsFrom[336];
		vertsTo[4321] = vertsFrom[337];
		vertsTo[4322] = vertsFrom[338];
		vertsTo[4323] = vertsFrom[876];
		vertsTo[4324] = vertsFrom[877];
		vertsTo[4325] = vertsFrom[878];
		
		vertsTo[4326] = vertsFrom[876];
		vertsTo[4327] = vertsFrom[877];
		vertsTo[4328] = vertsFrom[878];
		vertsTo[4329] = vertsFrom[267];
		vertsTo[4330] = vertsFrom[268];
		vertsTo[4331] = vertsFrom[269];
		
		vertsTo[4332] = vertsFrom[267];
		vertsTo[4333] = vertsFrom[268];
		vertsTo[4334] = vertsFrom[269];
		vertsTo[4335] = vertsFrom[126];
		vertsTo[4336] = vertsFrom[127];
		vertsTo[4337] = vertsFrom[128];
		
		vertsTo[4338] = vertsFrom[126];
		vertsTo[4339] = vertsFrom[127];
		vertsTo[4340] = vertsFrom[128];
		vertsTo[4341] = vertsFrom[90];
		vertsTo[4342] = vertsFrom[91];
		vertsTo[4343] = vertsFrom[92];
		
		vertsTo[4344] = vertsFrom[90];
		vertsTo[4345] = vertsFrom[91];
		vertsTo[4346] = vertsFrom[92];
		vertsTo[4347] = vertsFrom[201];
		vertsTo[4348] = vertsFrom[202];
		vertsTo[4349] = vertsFrom[203];
		
		vertsTo[4350] = vertsFrom[201];
		vertsTo[4351] = vertsFrom[202];
		vertsTo[4352] = vertsFrom[203];
		vertsTo[4353] = vertsFrom[2274];
		vertsTo[4354] = vertsFrom[2275];
		vertsTo[4355] = vertsFrom[2276];
		
		vertsTo[4356] = vertsFrom[2274];
		vertsTo[4357] = vertsFrom[2275];
		vertsTo[4358] = vertsFrom[2276];
		vertsTo[4359] = vertsFrom[2277];
		vertsTo[4360] = vertsFrom[2278];
		vertsTo[4361] = vertsFrom[2279];
		
		vertsTo[4362] = vertsFrom[2277];
		vertsTo[4363] = vertsFrom[2278];
		vertsTo[4364] = vertsFrom[2279];
		vertsTo[4365] = vertsFrom[336];
		vertsTo[4366] = vertsFrom[337];
		vertsTo[4367] = vertsFrom[338];
		
		// Virgo, 4368..4451, is 84 floats or 14 segments. A loop 2280, 2283, 2286, 2289, 2280
		// comes first, then 2280 to 363 to 762 to 429. A separate start at 45 runs through 2292
		// back to 363, then 363 to 750. Two arms leave 750: 2295 to 2298, and 2301 to 2304.
		vertsTo[4368] = vertsFrom[2280];
		vertsTo[4369] = vertsFrom[2281];
		vertsTo[4370] = vertsFrom[2282];
		vertsTo[4371] = vertsFrom[2283];
		vertsTo[4372] = vertsFrom[2284];
		vertsTo[4373] = vertsFrom[2285];
		
		vertsTo[4374] = vertsFrom[2283];
		vertsTo[4375] = vertsFrom[2284];
		vertsTo[4376] = vertsFrom[2285];
		vertsTo[4377] = vertsFrom[2286];
		vertsTo[4378] = vertsFrom[2287];
		vertsTo[4379] = vertsFrom[2288];
		
		vertsTo[4380] = vertsFrom[2286];
		vertsTo[4381] = vertsFrom[2287];
		vertsTo[4382] = vertsFrom[2288];
		vertsTo[4383] = vertsFrom[2289];
		vertsTo[4384] = vertsFrom[2290];
		vertsTo[4385] = vertsFrom[2291];
		
		vertsTo[4386] = vertsFrom[2289];
		vertsTo[4387] = vertsFrom[2290];
		vertsTo[4388] = vertsFrom[2291];
		vertsTo[4389] = vertsFrom[2280];
		vertsTo[4390] = vertsFrom[2281];
		vertsTo[4391] = vertsFrom[2282];
		
		vertsTo[4392] = vertsFrom[2280];
		vertsTo[4393] = vertsFrom[2281];
		vertsTo[4394] = vertsFrom[2282];
		vertsTo[4395] = vertsFrom[363];
		vertsTo[4396] = vertsFrom[364];
		vertsTo[4397] = vertsFrom[365];
		
		vertsTo[4398] = vertsFrom[363];
		vertsTo[4399] = vertsFrom[364];
		vertsTo[4400] = vertsFrom[365];
		vertsTo[4401] = vertsFrom[762];
		vertsTo[4402] = vertsFrom[763];
		vertsTo[4403] = vertsFrom[764];
		
		vertsTo[4404] = vertsFrom[762];
		vertsTo[4405] = vertsFrom[763];
		vertsTo[4406] = vertsFrom[764];
		vertsTo[4407] = vertsFrom[429];
		vertsTo[4408] = vertsFrom[430];
		vertsTo[4409] = vertsFrom[431];
		
		vertsTo[4410] = vertsFrom[45];
		vertsTo[4411] = vertsFrom[46];
		vertsTo[4412] = vertsFrom[47];
		vertsTo[4413] = vertsFrom[2292];
		vertsTo[4414] = vertsFrom[2293];
		vertsTo[4415] = vertsFrom[2294];
		
		vertsTo[4416] = vertsFrom[2292];
		vertsTo[4417] = vertsFrom[2293];
		vertsTo[4418] = vertsFrom[2294];
		vertsTo[4419] = vertsFrom[363];
		vertsTo[4420] = vertsFrom[364];
		vertsTo[4421] = vertsFrom[365];
		
		vertsTo[4422] = vertsFrom[363];
		vertsTo[4423] = vertsFrom[364];
		vertsTo[4424] = vertsFrom[365];
		vertsTo[4425] = vertsFrom[750];
		vertsTo[4426] = vertsFrom[751];
		vertsTo[4427] = vertsFrom[752];
		
		vertsTo[4428] = vertsFrom[750];
		vertsTo[4429] = vertsFrom[751];
		vertsTo[4430] = vertsFrom[752];
		vertsTo[4431] = vertsFrom[2295];
		vertsTo[4432] = vertsFrom[2296];
		vertsTo[4433] = vertsFrom[2297];
		
		vertsTo[4434] = vertsFrom[2295];
		vertsTo[4435] = vertsFrom[2296];
		vertsTo[4436] = vertsFrom[2297];
		vertsTo[4437] = vertsFrom[2298];
		vertsTo[4438] = vertsFrom[2299];
		vertsTo[4439] = vertsFrom[2300];
		
		vertsTo[4440] = vertsFrom[750];
		vertsTo[4441] = vertsFrom[751];
		vertsTo[4442] = vertsFrom[752];
		vertsTo[4443] = vertsFrom[2301];
		vertsTo[4444] = vertsFrom[2302];
		vertsTo[4445] = vertsFrom[2303];
		
		vertsTo[4446] = vertsFrom[2301];
		vertsTo[4447] = vertsFrom[2302];
		vertsTo[4448] = vertsFrom[2303];
		vertsTo[4449] = vertsFrom[2304];
		vertsTo[4450] = vertsFrom[2305];
		vertsTo[4451] = vertsFrom[2306];
		
		// Floats 4452..4493 hold seven segments: two triangles that share source 2322, one through
		// 2307 and 2316 and one through 2310 and 2319, followed by a lone segment from 2325 to
		// 2328.
		vertsTo[4452] = vertsFrom[2322];
		vertsTo[4453] = vertsFrom[2323];
		vertsTo[4454] = vertsFrom[2324];
		vertsTo[4455] = vertsFrom[2307];
		vertsTo[4456] = vertsFrom[2308];
		vertsTo[4457] = vertsFrom[2309];
		
		vertsTo[4458] = vertsFrom[2307];
		vertsTo[4459] = vertsFrom[2308];
		vertsTo[4460] = vertsFrom[2309];
		vertsTo[4461] = vertsFrom[2316];
		vertsTo[4462] = vertsFrom[2317];
		vertsTo[4463] = vertsFrom[2318];
		
		vertsTo[4464] = vertsFrom[2316];
		vertsTo[4465] = vertsFrom[2317];
		vertsTo[4466] = vertsFrom[2318];
		vertsTo[4467] = vertsFrom[2322];
		vertsTo[4468] = vertsFrom[2323];
		vertsTo[4469] = vertsFrom[2324];
		
		vertsTo[4470] = vertsFrom[2322];
		vertsTo[4471] = vertsFrom[2323];
		vertsTo[4472] = vertsFrom[2324];
		vertsTo[4473] = vertsFrom[2310];
		vertsTo[4474] = vertsFrom[2311];
		vertsTo[4475] = vertsFrom[2312];
		
		vertsTo[4476] = vertsFrom[2310];
		vertsTo[4477] = vertsFrom[2311];
		vertsTo[4478] = vertsFrom[2312];
		vertsTo[4479] = vertsFrom[2319];
		vertsTo[4480] = vertsFrom[2320];
		vertsTo[4481] = vertsFrom[2321];
		
		vertsTo[4482] = vertsFrom[2319];
		vertsTo[4483] = vertsFrom[2320];
		vertsTo[4484] = vertsFrom[2321];
		vertsTo[4485] = vertsFrom[2322];
		vertsTo[4486] = vertsFrom[2323];
		vertsTo[4487] = vertsFrom[2324];
		
		vertsTo[4488] = vertsFrom[2325];
		vertsTo[4489] = vertsFrom[2326];
		vertsTo[4490] = vertsFrom[2327];
		// This final pair holds the highest source index read (2330) and, on the next lines, the
		// highest destination index written (4493), which set the minimum array lengths stated
		// above.
		vertsTo[4491] = vertsFrom[2328];
		vertsTo[4492] = vertsFrom[2329];
		vertsTo[4493] = vertsFrom[2330];
	}
	
	// Each entry maps a constellation name to the first and last index of its vertex data; 0,0 means none
	public static void loadConstellationRanges(final Hashtable<String, int[]> constRanges){
		// One scratch array is refilled for every name, and clone() gives each put its own copy.
		// Without it, all nineteen entries would share one array and all would read the last
		// values written, 0 and 0. Hashtable.put throws NullPointerException if constRanges is
		// null and replaces any earlier value stored under the same name.
		final int[] range = new int[2];
		// Both bounds are inclusive float indices into the array copyVertices fills, so a slice
		// holds last - first + 1 floats and a sixth of that in segments. For Sagitta, 3659 - 3642
		// + 1 = 18 floats, which is 3 segments.
		range[0] = 3642;
		range[1] = 3659;
		constRanges.put("SAGITTA", range.clone());
		range[0] = 3660;
		range[1] = 3725;
		constRanges.put("SAGITTARIUS", range.clone());
		range[0] = 3768;
		range[1] = 3869;
		constRanges.put("SCORPIUS", range.clone());
		// Sculptor gets an explicit 0,0 entry rather than no key, so a lookup by this name still
		// finds an array. The zeros can be told apart from real data only because every filled
		// slice here starts at 3642 or later.
		range[0] = 0;
		range[1] = 0;
		constRanges.put("SCULPTOR", range.clone());
		range[0] = 0;
		range[1] = 0;
		constRanges.put("SCUTUM", range.clone());
		// 3965 - 3912 + 1 = 54 floats, which is 9 segments. Serpens Cauda's slice starts at 3966,
		// directly after this one.
		range[0] = 3912;
		range[1] = 3965;
		constRanges.put("SERPENS CAPUT", range.clone());
		range[0] = 3966;
		range[1] = 3989;
		constRanges.put("SERPENS CAUDA", range.clone());
		range[0] = 0;
		range[1] = 0;
		constRanges.put("SEXTANS", range.clone());
		// 4055 - 4008 + 1 = 48 floats, which is 8 segments. The slice begins at 4008, not at 3990
		// where copyVertices resumes after Serpens Cauda.
		range[0] = 4008;
		range[1] = 4055;
		constRanges.put("TAURUS", range.clone());
		range[0] = 0;
		range[1] = 0;
		constRanges.put("TELESCOPIUM", range.clone());
		// 18 floats, which is 3 segments. Triangulum Australe starts at 4098, immediately after
		// this slice ends at 4097.
		range[0] = 4080;
		range[1] = 4097;
		constRanges.put("TRIANGULUM", range.clone());
		range[0] = 4098;
		range[1] = 4115;
		constRanges.put("TRIANGULUM AUSTRALE", range.clone());
		range[0] = 0;
		range[1] = 0;
		constRanges.put("TUCANA", range.clone());
		// 42 floats, which is 7 segments. Ursa Minor's slice starts at 4278, so floats 4194..4277
		// lie between the two Ursa slices.
		range[0] = 4152;
		range[1] = 4193;
		constRanges.put("URSA MAJOR", range.clone());
		range[0] = 4278;
		range[1] = 4319;
		constRanges.put("URSA MINOR", range.clone());
		// Vela spans 48 floats, which is 8 segments; Virgo starts at 4368, right after it.
		range[0] = 4320;
		range[1] = 4367;
		constRanges.put("VELA", range.clone());
		// 84 floats, which is 14 segments; 4451 is the highest end index stored by this method.
		range[0] = 4368;
		range[1] = 4451;
		constRanges.put("VIRGO", range.clone());
		// Volans and Vulpecula close the list with the same 0,0 marker as the other names that
		// have no slice.
		range[0] = 0;
		range[1] = 0;
		constRanges.put("VOLANS", range.clone());
		range[0] = 0;
		range[1] = 0;
		constRanges.put("VULPECULA", range.clone());
	}
	
} // END of class ConstellationData3
