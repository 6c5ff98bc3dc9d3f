/*
 * Records, for each RecyclerView ViewHolder, the layout info captured before and after a layout
 * pass, plus disappearing and persistent marks and a map from item id to holder. Callers fill the
 * records with the put and mark methods during layout. processAll then walks every record, picks
 * one ProcessCallback method from its flag combination and empties the map. popPreInfo and
 * popPostInfo take single entries out earlier. Records come from a static pool shared by every
 * store.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.Pools;
import android.support.v7.widget.RecyclerView.ItemAnimator.ItemHolderInfo;
import android.support.v7.widget.RecyclerView.ViewHolder;

/**
 * 
 * 静止在场景，弹出，压入，消失 各阶段的 ViewHolder 数据（位置信息）管理
 */
public class HolderInfoStore {

    /**
     * processAll makes one call per record. onAppeared may receive a null pre-layout info when
     * only post-layout info was stored.
     */
    public interface ProcessCallback {
        void onDisappeared(ViewHolder viewHolder, @NonNull ItemHolderInfo ItemHolderInfo,
                @Nullable ItemHolderInfo ItemHolderInfo2);

        void onAppeared(ViewHolder viewHolder, @Nullable ItemHolderInfo ItemHolderInfo,
                ItemHolderInfo ItemHolderInfo2);

        void onPersistent(ViewHolder viewHolder, @NonNull ItemHolderInfo ItemHolderInfo,
                @NonNull ItemHolderInfo ItemHolderInfo2);

        void onUnused(ViewHolder viewHolder);
    }

    // 标记位：1 消失中，2 常驻，4 有布局前信息，8 有布局后信息
    static class InfoRecord {
        /**
         * The pool is static, so every store draws on it. It keeps at most 20 spare records and
         * drops any further releases.
         */
        static Pools.Pool<InfoRecord> pool = new Pools.SimplePool<>(20);
        int flags;
        @Nullable
        ItemHolderInfo preInfo;
        @Nullable
        ItemHolderInfo postInfo;

        private InfoRecord() {
        }

        static InfoRecord obtain() {
            InfoRecord record = pool.acquire();
            return record == null ? new InfoRecord() : record;
        }

        static void recycle(InfoRecord record) {
            // The fields are cleared before release so a pooled record keeps no holder info alive
            // and starts with no flags when reused.
            record.flags = 0;
            record.preInfo = null;
            record.postInfo = null;
            pool.release(record);
        }

        static void clearPool() {
            // Drains the shared pool and leaves the dropped records to garbage collection, so the
            // next obtain calls allocate new records.
            while (pool.acquire() != null) {
            }
        }
    }

    @VisibleForTesting
    final ArrayMap<ViewHolder, InfoRecord> infoByHolder = new ArrayMap();
    @VisibleForTesting
    final LongSparseArray<ViewHolder> holderById = new LongSparseArray();

    public void clearAll() {
        this.infoByHolder.clear();
        this.holderById.clear();
    }

    public void putPreInfo(ViewHolder holder, ItemHolderInfo info) {
        InfoRecord infoRecord = this.infoByHolder.get(holder);
        if (infoRecord == null) {
            infoRecord = InfoRecord.obtain();
            this.infoByHolder.put(holder, infoRecord);
        }
        infoRecord.preInfo = info;
        infoRecord.flags |= 4;
    }

    // 是否入消状态中
    public boolean isDisappearing(ViewHolder holder) {
        InfoRecord infoRecord = this.infoByHolder.get(holder);
        return (infoRecord == null || (infoRecord.flags & 1) == 0) ? false : true;
    }

    @Nullable
    public ItemHolderInfo popPreInfo(ViewHolder holder) {
        return popInfo(holder, 4);
    }

    @Nullable
    public ItemHolderInfo popPostInfo(ViewHolder holder) {
        return popInfo(holder, 8);
    }

    private ItemHolderInfo popInfo(ViewHolder holder, int flag) {
        int index = this.infoByHolder.indexOfKey(holder);
        if (index < 0) {
            return null;
        }
        InfoRecord record = this.infoByHolder.valueAt(index);
        // A record that lacks the requested bit yields null and stays untouched.
        if (record == null || (record.flags & flag) == 0) {
            return null;
        }
        ItemHolderInfo info;
        // flag ^ -1 is the bitwise complement, so only the requested bit is cleared; for example,
        // flags 12 with flag 4 become 8.
        record.flags &= flag ^ -1;
        if (flag == 4) {
            info = record.preInfo;
        } else if (flag == 8) {
            info = record.postInfo;
        } else {
            throw new IllegalArgumentException("Must provide flag PRE or POST");
        }
        // The record stays while the other pre/post bit remains. Once neither is left, it is
        // removed and recycled even if bit 1 or 2 is still set; for example, flags 6 popped for
        // pre leave 2, and the record goes.
        if ((record.flags & 12) != 0) {
            return info;
        }
        this.infoByHolder.removeAt(index);
        InfoRecord.recycle(record);
        return info;
    }

    public void putHolderById(long id, ViewHolder holder) {
        this.holderById.put(id, holder);
    }

    public void putPersistentInfo(ViewHolder holder, ItemHolderInfo info) {
        InfoRecord record = this.infoByHolder.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            this.infoByHolder.put(holder, record);
        }
        record.flags |= 2;
        // The info is stored in preInfo without bit 4, so popPreInfo will not return it, but
        // processAll passes it as the pre-layout info.
        record.preInfo = info;
    }

    public boolean isAppearing(ViewHolder holder) {
        InfoRecord infoRecord = this.infoByHolder.get(holder);
        return (infoRecord == null || (infoRecord.flags & 4) == 0) ? false : true;
    }

    public ViewHolder getHolderById(long key) {
        return this.holderById.get(key);
    }

    public void putPostInfo(ViewHolder holder, ItemHolderInfo info) {
        InfoRecord infoRecord = this.infoByHolder.get(holder);
        if (infoRecord == null) {
            infoRecord = InfoRecord.obtain();
            this.infoByHolder.put(holder, infoRecord);
        }
        infoRecord.postInfo = info;
        infoRecord.flags |= 8;
    }


    public void markDisappearing(ViewHolder holder) {
        InfoRecord record = this.infoByHolder.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            this.infoByHolder.put(holder, record);
        }
        record.flags |= 1;
    }

    public void unmarkDisappearing(ViewHolder holder) {
        InfoRecord record = this.infoByHolder.get(holder);
        if (record != null) {
            // -2 has every bit set except the lowest, so only the disappearing bit is cleared, and
            // the record stays in the map even if its flags become 0.
            record.flags &= -2;
        }
    }

    // 遍历，回调出 RecyclerView 界面所有 ViewHolder 的信息，通过 InfoRecord
    public void processAll(ProcessCallback callback) {
        // 遍历每个注册的 ViewHolder
        for (int index = this.infoByHolder.size() - 1; index >= 0; index--) {
            // Walking from the end means removeAt shifts only entries already visited, so every
            // lower index stays valid. The map is empty afterwards, and holderById is left as it
            // is.
            ViewHolder viewHolder = this.infoByHolder.keyAt(index);
            InfoRecord record = this.infoByHolder.removeAt(index);
            // Checks run in order and the first match wins: bits 1 and 2 together mean unused, bit
            // 1 alone means disappearing, 14 appears, 12 changes place, 4 alone disappears and 8
            // alone appears. For example, flags 10 from putPersistentInfo plus putPostInfo reach
            // onAppeared with the persistent info as pre.
            if ((record.flags & 3) == 3) {
                callback.onUnused(viewHolder);
            } else if ((record.flags & 1) != 0) {
                if (record.preInfo == null) {
                    callback.onUnused(viewHolder);
                } else {
                    // 动画退出进程
                    callback.onDisappeared(viewHolder, record.preInfo, record.postInfo);
                }
            } else if ((record.flags & 14) == 14) {
                callback.onAppeared(viewHolder, record.preInfo, record.postInfo);
            } else if ((record.flags & 12) == 12) {
                // 变换进程，大小位置
                callback.onPersistent(viewHolder, record.preInfo, record.postInfo);
            } else if ((record.flags & 4) != 0) {
                // 仅有布局前信息：消失
                callback.onDisappeared(viewHolder, record.preInfo, null);
            } else if ((record.flags & 8) != 0) {
                // 仅有布局后信息：出现
                callback.onAppeared(viewHolder, record.preInfo, record.postInfo);
            } else if ((record.flags & 2) != 0) {
            }
            InfoRecord.recycle(record);
        }
    }

    // 注销 ViewHolder（相对 register）
    public void removeHolder(ViewHolder holder) {
        // An identity scan over all ids removes only the first match found from the end.
        for (int index = this.holderById.size() - 1; index >= 0; index--) {
            if (holder == this.holderById.valueAt(index)) {
                this.holderById.removeAt(index);
                break;
            }
        }
        InfoRecord record = this.infoByHolder.remove(holder);
        if (record != null) {
            InfoRecord.recycle(record);
        }
    }

    // 清空 InfoRecord 回收池
    public void clearPool() {
        InfoRecord.clearPool();
    }

    // 取消 DISAPPEARING 标记
    public void cancelDisappearing(ViewHolder holder) {
        unmarkDisappearing(holder);
    }
}
