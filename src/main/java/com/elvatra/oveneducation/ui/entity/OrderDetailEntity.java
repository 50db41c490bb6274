/*
 * Pairs one order's goods with its courier record in two nested beans: GoodsBean carries the item
 * and its shipment ids, and KdBean carries the delivery state and a list of trace steps. Each
 * trace step is a station text and a time string. Either bean is null until set, so check before
 * reading kd's state or traces.
 */
package com.elvatra.oveneducation.ui.entity;

import java.util.List;

/**
 * An order with its goods and its courier record. kd.state: 2 on the way, 3 signed for, 4 a
 * problem.
 */
public class OrderDetailEntity {
        private GoodsBean goods;
        /**
         * Null until setKd runs; check it before calling getState or getTraces.
         */
        private KdBean kd;

        public GoodsBean getGoods() {
                return goods;
        }

        public void setGoods(GoodsBean goods) {
                this.goods = goods;
        }

        public KdBean getKd() {
                return kd;
        }

        public void setKd(KdBean kd) {
                this.kd = kd;
        }

        public static class GoodsBean {
                private String goods_name;
                private String image;
                /**
                 * The shipment number, courier code and courier name are all kept as text, side by
                 * side.
                 */
                private String shipping_num;
                private String shipping_code;
                private String shipping_name;

                public String getGoods_name() {
                        return goods_name;
                }

                public void setGoods_name(String goods_name) {
                        this.goods_name = goods_name;
                }

                public String getImage() {
                        return image;
                }

                public void setImage(String image) {
                        this.image = image;
                }

                public String getShipping_num() {
                        return shipping_num;
                }

                public void setShipping_num(String shipping_num) {
                        this.shipping_num = shipping_num;
                }

                public String getShipping_code() {
                        return shipping_code;
                }

                public void setShipping_code(String shipping_code) {
                        this.shipping_code = shipping_code;
                }

                public String getShipping_name() {
                        return shipping_name;
                }

                public void setShipping_name(String shipping_name) {
                        this.shipping_name = shipping_name;
                }
        }

        public static class KdBean {
                /**
                 * State is text, so compare it with "2", "3" or "4" using equals; any other value,
                 * or null, matches none of those states.
                 */
                private String state;
                /**
                 * Trace steps in the order received; this class neither sorts them nor checks
                 * their times.
                 */
                private List<TracesBean> traces;

                public String getState() {
                        return state;
                }

                public void setState(String state) {
                        this.state = state;
                }

                public List<TracesBean> getTraces() {
                        return traces;
                }

                public void setTraces(List<TracesBean> traces) {
                        this.traces = traces;
                }

                /**
                 * acceptTime is a string, so ordering steps by time needs parsing outside this
                 * class.
                 */
                public static class TracesBean {
                        private String acceptStation;
                        private String acceptTime;

                        public String getAcceptStation() {
                                return acceptStation;
                        }

                        public void setAcceptStation(String acceptStation) {
                                this.acceptStation = acceptStation;
                        }

                        public String getAcceptTime() {
                                return acceptTime;
                        }

                        public void setAcceptTime(String acceptTime) {
                                this.acceptTime = acceptTime;
                        }
                }
        }
}
