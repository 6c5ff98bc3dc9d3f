/*
 * Combines the read and unread lists of a noticeboard into one sequence indexed by position for
 * display. size and get both rebuild the unread part through generateUnreaders, so they agree on
 * positions. The extra control rows appear only when there are unreaders or more unreaders to
 * load.
 */
package com.Lornetor.model_list;

import com.Lornetor.model.Reader;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class NoticeboardReaders {
    Readers readers = new Readers();
    Readers unreaders = new Readers();

    /**
     * Counts the generated rows; for example, 3 readers, 2 unreaders and a further unreader page
     * give 3 + (1 + 2 + 1) = 7.
     */
    public int size() {
        return readers.size() + generateUnreaders().size();
    }

    // Unreaders (with their extra rows) come first, then readers.
    public Reader get(int position) {
        // The combined list is rebuilt on each call, so position 0 is the re-notify row whenever
        // unreaders is non-empty.
        Readers genReaders = new Readers();
        genReaders.addAll(generateUnreaders());
        genReaders.addAll(readers);
        return genReaders.get(position);
    }

    // Copies the unreaders, adding a re-notify row on top and a load-more row at the end when needed.
    private Readers generateUnreaders() {
        Readers genUnreaders = new Readers();
        genUnreaders.addAll(unreaders);
        if(genUnreaders.size() > 0) {
            Reader requestReNotifyReader = new Reader();
            requestReNotifyReader.setReaderType(Reader.ReaderType.REQUEST_RE_NOTIFY);
            genUnreaders.add(0, requestReNotifyReader);
        }
        // The load-more row depends only on paging, so it can appear even when there are no
        // unreaders and no re-notify row.
        if (hasUnreadersNext()) {
            Reader loadReader = new Reader();
            loadReader.setReaderType(Reader.ReaderType.LOAD_MORE_UNREADERS);
            genUnreaders.add(loadReader);
        }
        return genUnreaders;
    }

    public boolean hasReadersNext() {
        return readers.hasNext();
    }

    public boolean hasUnreadersNext() {
        return unreaders.hasNext();
    }

    public String nextReaders() {
        return readers.next();
    }

    public String nextUnreaders() {
        return unreaders.next();
    }

    /**
     * Writes straight into the readers' paging object, so the next call to hasReadersNext reflects
     * the new value.
     */
    public void setReadersNext(String next) {
        readers.getPaging().setNext(next);
    }

    public void setUnreadersNext(String next) {
        unreaders.getPaging().setNext(next);
    }
}
