/*
 * Holds one action video's description as a tree of plain beans: the video has parts, each part
 * may carry blocks, one target block and score thresholds, and a block can carry a target block of
 * its own. Every class only stores and returns its fields, and no method checks, converts or
 * copies a value, so any rule on types and next values is kept by the code that reads these beans.
 * Fields never set keep Java defaults: 0 for numbers, false for finish, and null for strings,
 * lists and nested beans.
 */
package com.elvatra.oveneducation.ui.activity.tree.video.entity;

import java.util.List;

/**
 * An action video: an archive (fileurl, unpacked into the folder name) of parts laid out on a
 * baseW-by-baseH canvas. id is the video's key_id, set on the device.
 */
public class ActionVideoInfo {
        private String id;
        private String name;
        private String fileurl;
        /**
         * The canvas size is kept as two ints; nothing here scales block positions to it or checks
         * that a block fits inside it.
         */
        private int baseW;
        private int baseH;
        /**
         * Null until setParts is called; setParts stores the caller's list itself, so later
         * changes to that list show through getParts.
         */
        private List<PartsBean> parts;

        public String getId() {
                return id;
        }

        public void setId(String id) {
                this.id = id;
        }

        public String getName() {
                return name;
        }

        public void setName(String name) {
                this.name = name;
        }

        public String getFileurl() {
                return fileurl;
        }

        public void setFileurl(String fileurl) {
                this.fileurl = fileurl;
        }

        public int getBaseW() {
                return baseW;
        }

        public void setBaseW(int baseW) {
                this.baseW = baseW;
        }

        public int getBaseH() {
                return baseH;
        }

        public void setBaseH(int baseH) {
                this.baseH = baseH;
        }

        /**
         * Returns the stored list, not a copy, so a caller that edits it changes this video's
         * parts.
         */
        public List<PartsBean> getParts() {
                return parts;
        }

        public void setParts(List<PartsBean> parts) {
                this.parts = parts;
        }

        /**
         * A part plays video, then by type waits for a click (2), a drag (3) or a spoken word (4).
         * next is the part after it: -1 waits, -2 ends.
         */
        public static class PartsBean {
                private String video;
                /**
                 * Any int is accepted; only 2, 3 and 4 carry a meaning stated on this class.
                 */
                private int type;
                /**
                 * Reads 0 when never set, which is neither of the -1 and -2 markers.
                 */
                private int next;
                private String audio;
                /**
                 * A float, while each AudioNextBean threshold is an int.
                 */
                private float score;
                /**
                 * Null until set, like target and audioNext; no getter substitutes an empty list.
                 */
                private List<BlockBean> block;
                /**
                 * A single block of its own, separate from the target that each entry in block may
                 * carry.
                 */
                private BlockBean target;
                /**
                 * Kept in the order given; nothing here sorts the thresholds by score.
                 */
                private List<AudioNextBean> audioNext;

                public String getVideo() {
                        return video;
                }

                public void setVideo(String video) {
                        this.video = video;
                }

                public int getType() {
                        return type;
                }

                public void setType(int type) {
                        this.type = type;
                }

                public int getNext() {
                        return next;
                }

                public void setNext(int next) {
                        this.next = next;
                }

                public String getAudio() {
                        return audio;
                }

                public void setAudio(String audio) {
                        this.audio = audio;
                }

                public float getScore() {
                        return score;
                }

                public void setScore(float score) {
                        this.score = score;
                }

                public List<BlockBean> getBlock() {
                        return block;
                }

                public void setBlock(List<BlockBean> block) {
                        this.block = block;
                }

                public BlockBean getTarget() {
                        return target;
                }

                public void setTarget(BlockBean target) {
                        this.target = target;
                }

                public List<AudioNextBean> getAudioNext() {
                        return audioNext;
                }

                public void setAudioNext(List<AudioNextBean> audioNext) {
                        this.audioNext = audioNext;
                }

                /**
                 * An image on the canvas: clicked (type 2) or dragged to target (type 3). finish is
                 * set on the device.
                 */
                public static class BlockBean {
                        /**
                         * Position and size are plain ints with no range check, so zero or
                         * negative values are stored as given.
                         */
                        private int left;
                        private int top;
                        private int width;
                        private int height;
                        private String image;
                        private int type;
                        private String selected;
                        /**
                         * Reads 0 when never set, as with PartsBean.next.
                         */
                        private int next;
                        /**
                         * Has the enclosing block's own type, so targets can nest to any depth.
                         */
                        private BlockBean target;
                        /**
                         * Starts false; setFinish is the only way this class changes it.
                         */
                        private boolean finish;

                        public int getLeft() {
                                return left;
                        }

                        public void setLeft(int left) {
                                this.left = left;
                        }

                        public int getTop() {
                                return top;
                        }

                        public void setTop(int top) {
                                this.top = top;
                        }

                        public int getWidth() {
                                return width;
                        }

                        public void setWidth(int width) {
                                this.width = width;
                        }

                        public int getHeight() {
                                return height;
                        }

                        public void setHeight(int height) {
                                this.height = height;
                        }

                        public String getImage() {
                                return image;
                        }

                        public void setImage(String image) {
                                this.image = image;
                        }

                        public int getType() {
                                return type;
                        }

                        public void setType(int type) {
                                this.type = type;
                        }

                        public String getSelected() {
                                return selected;
                        }

                        public void setSelected(String selected) {
                                this.selected = selected;
                        }

                        public int getNext() {
                                return next;
                        }

                        public void setNext(int next) {
                                this.next = next;
                        }

                        public BlockBean getTarget() {
                                return target;
                        }

                        public void setTarget(BlockBean target) {
                                this.target = target;
                        }

                        public boolean isFinish() {
                                return finish;
                        }

                        public void setFinish(boolean finish) {
                                this.finish = finish;
                        }
                }

                /**
                 * The part to play when the spoken score reaches score.
                 */
                public static class AudioNextBean {
                        /**
                         * Stored as an int, so a threshold such as 60.5 cannot be held here.
                         */
                        private int score;
                        /**
                         * Reads 0 when never set.
                         */
                        private int next;

                        public int getScore() {
                                return score;
                        }

                        public void setScore(int score) {
                                this.score = score;
                        }

                        public int getNext() {
                                return next;
                        }

                        public void setNext(int next) {
                                this.next = next;
                        }
                }
        }
}
