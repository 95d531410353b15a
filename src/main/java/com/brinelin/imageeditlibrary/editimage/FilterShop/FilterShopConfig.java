/*
 * Constants only, read by other classes; nothing here touches the file system. Each group has two
 * parallel arrays of exactly six names, one for filters and one for thumbnails. Entry k of one and
 * entry k of the other belong to the same filter, so both arrays must keep the same length and
 * order. A caller finds a file by joining groupDirectoryPrefix, the group's directory and one of
 * these names.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop;

/**
 * Where the shop's groups unpack and the files each group's zip holds: a lookup image per filter
 * and its thumbnail, six each, in the order of the group's FilterType constants (OUTSIDE_R_1 ..
 * OUTSIDE_R_6, ...), with which the camera's picker lines these files up.
 */
public final class FilterShopConfig {

    /** A group unpacks into files/<prefix><directory>. */
    public static final String groupDirectoryPrefix = "filter_";

    /**
     * Index k holds filter number k + 1; for example, the third filter, outside_r_3.png, sits at
     * index 2.
     */
    public static final String[] outsideRFilters = {
            "outside_r_1.png", "outside_r_2.png", "outside_r_3.png",
            "outside_r_4.png", "outside_r_5.png", "outside_r_6.png"};
    /**
     * outsideRThumbs[k] is the thumbnail of outsideRFilters[k]; reordering one array without the
     * other pairs thumbnails with the wrong lookup images.
     */
    public static final String[] outsideRThumbs = {
            "outside_r_1_thumb.png", "outside_r_2_thumb.png", "outside_r_3_thumb.png",
            "outside_r_4_thumb.png", "outside_r_5_thumb.png", "outside_r_6_thumb.png"};
    /**
     * Black and white group; its file names start with blackwhite_, with no separator between the
     * two words.
     */
    public static final String[] blackWhiteFilters = {
            "blackwhite_1.png", "blackwhite_2.png", "blackwhite_3.png",
            "blackwhite_4.png", "blackwhite_5.png", "blackwhite_6.png"};
    public static final String[] blackWhiteThumbs = {
            "blackwhite_1_thumb.png", "blackwhite_2_thumb.png", "blackwhite_3_thumb.png",
            "blackwhite_4_thumb.png", "blackwhite_5_thumb.png", "blackwhite_6_thumb.png"};
    /**
     * Life group; its names carry no letter suffix, unlike portrait_b or seaside_a.
     */
    public static final String[] lifeFilters = {
            "life_1.png", "life_2.png", "life_3.png",
            "life_4.png", "life_5.png", "life_6.png"};
    public static final String[] lifeThumbs = {
            "life_1_thumb.png", "life_2_thumb.png", "life_3_thumb.png",
            "life_4_thumb.png", "life_5_thumb.png", "life_6_thumb.png"};
    /**
     * portrait_b names; the portrait_m group that follows has its own arrays and its own names.
     */
    public static final String[] portraitBFilters = {
            "portrait_b_1.png", "portrait_b_2.png", "portrait_b_3.png",
            "portrait_b_4.png", "portrait_b_5.png", "portrait_b_6.png"};
    public static final String[] portraitBThumbs = {
            "portrait_b_1_thumb.png", "portrait_b_2_thumb.png", "portrait_b_3_thumb.png",
            "portrait_b_4_thumb.png", "portrait_b_5_thumb.png", "portrait_b_6_thumb.png"};
    public static final String[] portraitMFilters = {
            "portrait_m_1.png", "portrait_m_2.png", "portrait_m_3.png",
            "portrait_m_4.png", "portrait_m_5.png", "portrait_m_6.png"};
    public static final String[] portraitMThumbs = {
            "portrait_m_1_thumb.png", "portrait_m_2_thumb.png", "portrait_m_3_thumb.png",
            "portrait_m_4_thumb.png", "portrait_m_5_thumb.png", "portrait_m_6_thumb.png"};
    public static final String[] seasideAFilters = {
            "seaside_a_1.png", "seaside_a_2.png", "seaside_a_3.png",
            "seaside_a_4.png", "seaside_a_5.png", "seaside_a_6.png"};
    public static final String[] seasideAThumbs = {
            "seaside_a_1_thumb.png", "seaside_a_2_thumb.png", "seaside_a_3_thumb.png",
            "seaside_a_4_thumb.png", "seaside_a_5_thumb.png", "seaside_a_6_thumb.png"};
    public static final String[] foodieAFilters = {
            "foodie_a_1.png", "foodie_a_2.png", "foodie_a_3.png",
            "foodie_a_4.png", "foodie_a_5.png", "foodie_a_6.png"};
    public static final String[] foodieAThumbs = {
            "foodie_a_1_thumb.png", "foodie_a_2_thumb.png", "foodie_a_3_thumb.png",
            "foodie_a_4_thumb.png", "foodie_a_5_thumb.png", "foodie_a_6_thumb.png"};
    /**
     * The file prefix is stilllife_c, all lower case with three l's in a row, while the field name
     * is stillLifeC.
     */
    public static final String[] stillLifeCFilters = {
            "stilllife_c_1.png", "stilllife_c_2.png", "stilllife_c_3.png",
            "stilllife_c_4.png", "stilllife_c_5.png", "stilllife_c_6.png"};
    public static final String[] stillLifeCThumbs = {
            "stilllife_c_1_thumb.png", "stilllife_c_2_thumb.png", "stilllife_c_3_thumb.png",
            "stilllife_c_4_thumb.png", "stilllife_c_5_thumb.png", "stilllife_c_6_thumb.png"};
    public static final String[] architectureMFilters = {
            "architecture_m_1.png", "architecture_m_2.png", "architecture_m_3.png",
            "architecture_m_4.png", "architecture_m_5.png", "architecture_m_6.png"};
    public static final String[] architectureMThumbs = {
            "architecture_m_1_thumb.png", "architecture_m_2_thumb.png", "architecture_m_3_thumb.png",
            "architecture_m_4_thumb.png", "architecture_m_5_thumb.png", "architecture_m_6_thumb.png"};
    /**
     * outside_v is a separate group from outside_r at the top, with its own six files.
     */
    public static final String[] outsideVFilters = {
            "outside_v_1.png", "outside_v_2.png", "outside_v_3.png",
            "outside_v_4.png", "outside_v_5.png", "outside_v_6.png"};
    public static final String[] outsideVThumbs = {
            "outside_v_1_thumb.png", "outside_v_2_thumb.png", "outside_v_3_thumb.png",
            "outside_v_4_thumb.png", "outside_v_5_thumb.png", "outside_v_6_thumb.png"};
    /**
     * Like life, the season names have no letter suffix.
     */
    public static final String[] seasonFilters = {
            "season_1.png", "season_2.png", "season_3.png",
            "season_4.png", "season_5.png", "season_6.png"};
    /**
     * Last thumbnail array; the same six-entry, index-matched rule applies.
     */
    public static final String[] seasonThumbs = {
            "season_1_thumb.png", "season_2_thumb.png", "season_3_thumb.png",
            "season_4_thumb.png", "season_5_thumb.png", "season_6_thumb.png"};
}
