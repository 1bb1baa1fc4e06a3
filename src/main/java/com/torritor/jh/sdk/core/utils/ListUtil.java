/*
 * Null-tolerant helpers that convert, flatten, index, filter, split and merge collections and
 * arrays through caller-supplied callbacks: MapListener turns one element into a value, and
 * CollectionFilter decides whether an element is kept. The mapping helpers return a new container,
 * treat a null source as empty, and drop elements whose mapped value is null. Set and map results
 * collapse duplicates by equals and hashCode. split copies the input and returns sublist views of
 * fixed size. On older API levels, filter changes the collection it is given.
 */
package com.torritor.jh.sdk.core.utils;

import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ListUtil {


    // Callback that converts one element; returning null makes the mapping helpers skip that
    // element.
    public interface MapListener<T, R> {

        R map(T t);

    }

    // Keeps source order. The callback is called without a null check, so it must be non-null
    // whenever the source has elements.
    public static <R, T> List<T> map(Collection<R> list, MapListener<R, T> mapListener) {
        List<T> result = new ArrayList<>();
        if (list != null) {
            for (R r : list) {
                T mapped = mapListener.map(r);
                if (mapped != null) {
                    result.add(mapped);
                }
            }
        }
        return result;
    }

    public static <R, T> List<T> map(R[] list, MapListener<R, T> mapListener) {
        List<T> result = new ArrayList<>();
        if (list != null) {
            for (R r : list) {
                T mapped = mapListener.map(r);
                if (mapped != null) {
                    result.add(mapped);
                }
            }
        }
        return result;
    }

    // The mapped list goes through List.toArray(tArr). If tArr is large enough it is filled;
    // otherwise a new array of the same runtime type is allocated. For example, three mapped items
    // and a zero-length tArr give a new array of length 3.
    public static <R, T> T[] mapToArray(Collection<R> list,
                                        MapListener<R, T> mapListener, T[] tArr) {
        return map(list, mapListener).toArray(tArr);
    }

    // Unlike map, this accepts a null mapListener: the loop breaks on the first element and an
    // empty set comes back.
    public static <R, T> HashSet<T> mapToSet(Collection<R> list,
                                             MapListener<R, T> mapListener) {
        HashSet<T> set = new HashSet<>();
        if (list != null) {
            for (R r : list) {
                if (mapListener == null) {
                    break;
                }
                T mapped = mapListener.map(r);
                if (mapped != null) {
                    set.add(mapped);
                }
            }
        }
        return set;
    }

    public static <R, T> Set<T> mapToSet(R[] list,
                                         MapListener<R, T> mapListener) {
        Set<T> set = new HashSet<>();
        if (list != null) {
            for (R r : list) {
                if (mapListener == null) {
                    break;
                }
                T mapped = mapListener.map(r);
                if (mapped != null) {
                    set.add(mapped);
                }
            }
        }
        return set;
    }

    // Flattens the results: each element maps to a collection whose items are appended in order.
    // Null collections are skipped, but null items inside them are kept. For example, a to [1,2]
    // and b to [3] gives [1,2,3].
    public static <R, T, L extends Collection<T>> List<T> mapList(
            Collection<R> list, MapListener<R, L> mapListener) {
        List<T> result = new ArrayList<>();
        if (list != null) {
            for (R r : list) {
                Collection<T> mapped = mapListener.map(r);
                if (mapped != null) {
                    result.addAll(mapped);
                }
            }
        }
        return result;
    }

    // Same flattening as mapList, but into a HashSet, so an item returned for several elements
    // appears once.
    public static <R, T> Set<T> mapListToSet(Collection<R> collection,
                                             MapListener<R, Collection<T>> map) {
        Set<T> result = new HashSet<>();
        if (collection != null) {
            for (R r : collection) {
                Collection<T> mapped = map.map(r);
                if (mapped != null) {
                    result.addAll(mapped);
                }
            }
        }
        return result;
    }

    // Returns null for a null or empty collection. Otherwise it drops the brackets from
    // AbstractCollection's format and deletes every space, including spaces inside elements. For
    // example, ["a","b c"] becomes "[a, b c]" and then "a,bc".
    public static <L> String toString(Collection<L> collection) {
        if (collection == null || collection.size() == 0) {
            return null;
        }
        String str = collection.toString();
        str = str.trim().substring(1, str.length() - 1);
        str = str.replace(" ", "");
        return str;
    }

    // A null array returns null; empty varargs reach the collection overload and also return null.
    public static <L> String toString(L... items) {
        if (items == null) {
            return null;
        }
        return toString(Arrays.asList(items));
    }

    // Null keys are skipped. An element with a key already present replaces the earlier element.
    public static <T, K> Map<K, T> toMap(Collection<T> collection,
                                         MapListener<T, K> mapListener) {
        Map<K, T> map = new HashMap<>();
        if (collection != null) {
            for (T t : collection) {
                K k = mapListener.map(t);
                if (k == null) {
                    continue;
                }
                map.put(k, t);
            }
        }
        return map;
    }

    // The value is computed first, so the key callback is not called for elements whose value is
    // null.
    public static <T, K, V> Map<K, V> toMap(Collection<T> collection,
                                            MapListener<T, K> mapListener, MapListener<T, V> valueMap) {
        Map<K, V> map = new HashMap<>();
        if (collection != null) {
            for (T t : collection) {
                V v = valueMap.map(t);
                if (v == null) {
                    continue;
                }
                K k = mapListener.map(t);
                if (k == null) {
                    continue;
                }
                map.put(k, v);
            }
        }
        return map;
    }

    public static <T> boolean isNotEmpty(T[] collection) {
        return collection != null && collection.length > 0;
    }

    public static <T> boolean isNotEmpty(Collection<T> collection) {
        return collection != null && collection.size() > 0;
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && map.size() > 0;
    }

    // Null counts as empty for both arrays and collections.
    public static <T> boolean isEmpty(T[] collection) {
        return !isNotEmpty(collection);
    }

    public static <T> boolean isEmpty(Collection<T> collection) {
        return !isNotEmpty(collection);
    }

    // Concatenates in argument order. Every argument must be non-null, because ArrayList.addAll
    // throws on null.
    @SafeVarargs
    public static <T> List<T> merge(Collection<T>... list) {
        List<T> res = new ArrayList<>();
        for (Collection<T> ts : list) {
            res.addAll(ts);
        }
        return res;
    }

    @SafeVarargs
    public static <T> Set<T> mergeToSet(Collection<T>... list) {
        Set<T> res = new HashSet<>();
        for (Collection<T> ts : list) {
            res.addAll(ts);
        }
        return res;
    }

    // There is no empty check here. An empty collection still gives one callback with an empty
    // sublist, and a null collection throws. size must be positive for the loop to advance. For
    // example, 5 items with size 2 give chunks [0,2), [2,4) and [4,5), which means three
    // callbacks.
    public static <T, R> List<R> split(Collection<T> collection, int size,
                                       MapListener<List<T>, R> mapSplit) {
        int listSize = collection.size();
        List<R> resList = new ArrayList<>();
        List<T> list = new ArrayList<>(collection);
        int start = 0;
        while (true) {
            int end = start + size;
            if (end > listSize) {
                // the last chunk ends at the end of the list
                end = listSize;
            }
            // Each chunk is a view of the private copy, so later changes to the caller's
            // collection do not reach it.
            List<T> subList = list.subList(start, end);
            resList.add(mapSplit.map(subList));
            if (end >= listSize) {
                break;
            } else {
                start += size;
            }
        }
        return resList;
    }

    public static <T> List<List<T>> inSplit(Collection<T> list) {
        // Chunks of at most 1999 elements each.
        return split(list, 1999);
    }

    // A null or empty input returns an empty list. For example, 4000 items with size 1999 give
    // [0,1999), [1999,3998) and [3998,4000).
    public static <T> List<List<T>> split(Collection<T> collection, int size) {
        if (isEmpty(collection)) {
            return new ArrayList<>();
        }
        int listSize = collection.size();
        int start = 0;
        List<List<T>> resList = new ArrayList<>();
        List<T> list = new ArrayList<>(collection);
        while (true) {
            int end = start + size;
            if (end > listSize) {
                end = listSize;
            }
            List<T> subList = list.subList(start, end);
            resList.add(subList);
            if (end >= listSize) {
                break;
            } else {
                start += size;
            }
        }
        return resList;
    }

    public static <T> List<T> filter(T[] collection, CollectionFilter<T> filter) {
        if (isEmpty(collection)) {
            return new ArrayList<>();
        }
        // The array is copied into an ArrayList because the pre-N branch removes elements through
        // the iterator, which neither the array nor the fixed-size Arrays.asList view supports.
        return filter(new ArrayList<>(Arrays.asList(collection)), filter);
    }

    public static <T> List<T> filter(Collection<T> collection, CollectionFilter<T> filter) {
        if (isEmpty(collection)) {
            return new ArrayList<>();
        }
        // On API 24 and above, the result is a new list from a stream and the input is left
        // untouched. Below that, rejected elements are removed from the passed collection itself,
        // so it must support Iterator.remove, and a copy of what remains is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return collection.stream().filter(filter::filter).collect(Collectors.toList());
        } else {
            Iterator<T> iterator = collection.iterator();
            while (iterator.hasNext()) {
                if (!filter.filter(iterator.next())) {
                    iterator.remove();
                }
            }
            return new ArrayList<>(collection);
        }
    }

    // Predicate in which true keeps the element.
    public interface CollectionFilter<T> {
        boolean filter(T t);
    }

}
