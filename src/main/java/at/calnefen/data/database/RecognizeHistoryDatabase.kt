/*
 * Abstract Room database with no DAO accessors or entities declared here.
 */
package at.calnefen.data.database

import androidx.room.RoomDatabase

abstract class RecognizeHistoryDatabase : RoomDatabase()
