/*
 * Wraps a home page response made of typed data blocks and exposes it as banner and song lists.
 * Each getter scans the block list for its type, converts every matching block's entries and
 * caches them in its own list, so later calls return that same list without rescanning.
 * getNextInfo reads the paging cursor from the first non-banner block that has one. If the block
 * list is null, every list getter returns null rather than an empty list.
 */
package com.elveza.tuya2.data.entity;

import com.elveza.tuya2.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Page {
    // 数据块类别，用于服务器返回数据时
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_OPUS = "opus";
    public static final String TYPE_RANKING_DAY = "rankingDay";
    public static final String TYPE_RANKING_WEEK = "rankingWeek";

    /**
     * Raw blocks as received; null means no block data, which each getter reports by returning
     * null.
     */
    private List<PageDataBlock> page;
    /**
     * Lazily filled caches, one per block type; each starts empty and is only appended to by its
     * own getter.
     */
    private List<Song> opusSongs = new ArrayList<>();
    private List<Song> rankingDaySongs = new ArrayList<>();
    private List<Song> rankingWeekSongs = new ArrayList<>();
    private List<Banner> banners = new ArrayList<>();

    /**
     * Walks blocks in list order and returns the next of the first non-banner block whose next
     * passes StringUtils.isEmpty; e.g. banner, opus without next, rankingDay with "r2" gives "r2".
     * Returns an empty string when none qualifies or page is null.
     */
    public String getNextInfo() {
        if (page != null) {
            for (PageDataBlock pageDataBlock : page) {
                if (!StringUtils.isEqual(pageDataBlock.type, Page.TYPE_BANNER) &&
                        !StringUtils.isEmpty(pageDataBlock.next)) {
                    return pageDataBlock.next;
                }
            }
        }
        return "";
    }

    public List<Banner> getBanners() {
        if (page == null) {
            return null;
        }
        // An empty cache counts as not yet built, so a response with no banner blocks is rescanned
        // on every call and still returns the same empty list.
        if (banners.size() != 0) {
            return banners;
        }
        // Entries from all matching blocks are appended in block order; two banner blocks of 2 and
        // 3 entries give one list of 5.
        for (PageDataBlock pageDataBlock : page) {
            if (StringUtils.isEqual(pageDataBlock.type, Page.TYPE_BANNER)) {
                banners.addAll(createBannersFromPageDataBlock(pageDataBlock));
            }
        }
        return banners;
    }

    /**
     * Same lazy pattern as getBanners, keyed on TYPE_OPUS.
     */
    public List<Song> getOpusSongs() {
        if (page == null) {
            return null;
        }
        if (opusSongs.size() != 0) {
            return opusSongs;
        }
        for (PageDataBlock pageDataBlock : page) {
            if (StringUtils.isEqual(pageDataBlock.type, Page.TYPE_OPUS)) {
                opusSongs.addAll(createSongsFromPageDataBlock(pageDataBlock));
            }
        }
        return opusSongs;
    }

    /**
     * Same lazy pattern, keyed on TYPE_RANKING_DAY.
     */
    public List<Song> getRankingDaySongs() {
        if (page == null) {
            return null;
        }
        if (rankingDaySongs.size() != 0) {
            return rankingDaySongs;
        }
        for (PageDataBlock pageDataBlock : page) {
            if (StringUtils.isEqual(pageDataBlock.type, Page.TYPE_RANKING_DAY)) {
                rankingDaySongs.addAll(createSongsFromPageDataBlock(pageDataBlock));
            }
        }
        return rankingDaySongs;
    }

    /**
     * Same lazy pattern, keyed on TYPE_RANKING_WEEK.
     */
    public List<Song> getRankingWeekSongs() {
        if (page == null) {
            return null;
        }
        if (rankingWeekSongs.size() != 0) {
            return rankingWeekSongs;
        }
        for (PageDataBlock pageDataBlock : page) {
            if (StringUtils.isEqual(pageDataBlock.type, Page.TYPE_RANKING_WEEK)) {
                rankingWeekSongs.addAll(createSongsFromPageDataBlock(pageDataBlock));
            }
        }
        return rankingWeekSongs;
    }

    /**
     * Copies the banner fields of each entry into a new Banner; the block's data list must not be
     * null, since the loop iterates it directly.
     */
    private List<Banner> createBannersFromPageDataBlock(PageDataBlock pageDataBlock) {
        List<Banner> bannerList = new ArrayList<>();
        for (PageDataBlock.Data data : pageDataBlock.data) {
            Banner banner = new Banner();
            banner.type = data.type;
            banner.image = data.image;
            banner.url = data.url;
            banner.bannerId = data.bannerId;
            banner.name = data.name;
            banner.createTime = data.createTime;
            banner.updateTime = data.updateTime;
            bannerList.add(banner);
        }
        return bannerList;
    }

    /**
     * Maps each entry to a new Song field by field; author, tag lists and comment list are shared
     * references, and Song fields not copied here, such as score or isLiked, keep their defaults.
     */
    private List<Song> createSongsFromPageDataBlock(PageDataBlock pageDataBlock) {
        List<Song> songList = new ArrayList<>();
        for (PageDataBlock.Data data : pageDataBlock.data) {
            Song song = new Song();
            song.author = data.author;
            song.type = data.type;
            song.category = data.category;
            song.creativeType = data.creativeType;
            song.songId = data.songId;
            song.songName = data.songName;
            song.description = data.description;
            song.image = data.image;
            song.songUrl = data.songUrl;
            song.songDuration = data.songDuration;
            song.collectCount = data.collectCount;
            song.listenCount = data.listenCount;
            song.commentCount = data.commentCount;
            song.shareCount = data.shareCount;
            song.likeCount = data.likeCount;
            song.createTime = data.createTime;
            song.status = data.status;
            song.recommendTime = data.recommendTime;
            song.recommendTags = data.recommendTags;
            song.tags = data.tags;
            song.genre = data.genre;
            song.ranking = data.ranking;
            song.comment = data.comment;
            songList.add(song);
        }
        return songList;
    }
}
