package com.elveza.tuya2.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Most fields mirror PageDataBlock.Data; Page copies them one by one, so keep both in step.
 */
public class Song extends BaseSong implements Serializable {
    private static final long serialVersionUID = 4904941046936706807L;
    
    public int score;   // type = 3、4（转录本）无该字段
    /**
     * These counts are strings; parse them before any arithmetic.
     */
    public String shareCount; // 歌曲分享数量
    public String commentCount; // 歌曲总评论数量
    public String likeCount; // 歌曲总点赞数量
    public String collectCount; // 收藏数量
    public String listenCount; // 总播放数量
    public List<UserInfo> joins;
    public List<Author> participant;

    public String category; // 歌曲分类
    public long commentId; // 歌曲点赞，收藏，评论时使用
    public String ossWavUrl;
    public List<String> tags;
    public int songDuration;

    // 歌词信息（包括注音信息）
    public String lyric;
    public String songUrl; // 歌曲链接
    public String musicName; // 作品封面背景音乐名称
    public String musicWavSize; // 歌曲文件大小
    public String createTime; // 歌曲创建时间 e.g. "Mar 19,09:32"
    public String publishTime; // 发布时间
    public String genre;

    public String url; // 歌曲网页端url
    public String shareHtmlUrl; // 歌曲分享网页
    public int status; // 歌曲on、off shelf
    public int isLiked; // 歌曲是否点赞
    public int isCollected; // 歌曲是否收藏
    public int isDeleted; // 歌曲是否删除
    public int isTalentShare; // 是否伯乐推荐
    public long isScore; // 是否允许评分
    public String commentText; // 评论文字(如果有)
    public String shareReason;

    public int ranking; // 榜单排名
    public List<String> rankingTag; // 榜单标签：社群势力榜，音乐人榜，伯乐榜等
    public List<String> recommendTags; // 推荐理由标签数组  e.g. ["伯乐推荐","人声干净"]
    public List<HotComment> comment; // 热门评论
    public String shareTime; // 分享时间
    public Share share; // 分享链接、总分享数和排名
    /**
     * target is itself a Song, so a shared song nests its source song one level down.
     */
    public Song target; // 被分享的源歌曲
    public String attach; // 评论表情图链接
    public int shareId; // 分享单
    public String commentTime; // 此Song目标正在被评论的时间

    public String recommendTime;
    public Accompaniment accom; // 伴奏网络获取的对象信息【如果ossWavUrl为伴奏时需要】
    // reserve for internal use or else, do not show to user
    public String nasWavDirectory;
    public String accompanimentName;
    public String rank; // 音乐人榜
    public int dayRanking; // 日榜
    public int weekRanking; // 周榜
    public long activityId; // 图鉴混音id
    /**
     * A string code; compare it with equals("1"), not as a number.
     */
    public String againUpload; // “1"表示已经下载，未转录，可以直接调转录 “0“ 表示未作任何操作 “2" 表示已经转录
    public int canTalentShare; // 判断该歌曲是否可以被伯乐推荐
    public int creativeStatus; // 创作状态  0 可参与  1 满员未下载 2 满员已下载 3 拒绝参与

    /**
     * An int count, while the other counts in this class are strings.
     */
    public int useCount; // 伴奏使用次数

    /**
     * Flags start false on every new instance and are not part of BaseSong.
     */
    public boolean isPlay = false;
    public boolean isReady = false;
    public boolean expand = false;

    public class Share implements Serializable {
        public long shareId;
        public String content;
        public String targetUrl;
        public String targetChannel;
    }


}
