package com.fendatro.library.data.model

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy

/** Storing what the server sends: an item replaces the stored one with the same primary key. */
interface BaseDAO<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(item: T)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(items: List<T>)

    @Delete
    fun delete(item: T)

    @Delete
    fun delete(items: List<T>)
}
