/*
 * Forwards book storage calls, keyed by a phone value, to the DAO: suspend functions for one-off
 * reads and writes, LiveData for observed lists and single books. Search and host lookups build
 * match patterns before calling the DAO.
 */
package app.repository

import androidx.lifecycle.LiveData

import com.solnevia.browser.database.entity.Book

import app.database.dao.BookDao

class BookRepository(private val dao: BookDao) {

    suspend fun insert(book: Book): Long = dao.insert(book)
    suspend fun delete(book: Book) = dao.delete(book)
    suspend fun update(book: Book) = dao.update(book)
    fun getBooks(phone: String): LiveData<List<Book>> = dao.observeAll(phone)
    fun getBookByUrl(phone: String, bookUrl: String): LiveData<Book?> = dao.observeByUrl(phone, bookUrl)
    suspend fun getBook(phone: String, bookUrl: String): Book? = dao.findByUrl(phone, bookUrl)
    suspend fun bookInTime(phone: String, time: String, offset: Int, size: Int): List<Book> = dao.listAfter(phone, time, offset, size)

    suspend fun deleteBook(id: Int) = dao.deleteById(id)
    /**
     * An empty keyword returns the unfiltered list; otherwise the keyword is wrapped in percent
     * signs, so "abc" becomes "%abc%".
     */
    fun searchBook(phone: String, keyword: String): LiveData<List<Book>> =
        if (keyword.isEmpty()) dao.observeAll(phone) else dao.observeSearch(phone, "%$keyword%")

    fun getNBooks(phone: String): LiveData<List<Book>> = dao.observeShelf(phone)

    fun getAllBooks(phone: String): LiveData<List<Book>> = dao.observeBooks(phone)

    fun getBooksByHost(phone: String, host: String): LiveData<List<Book>> = dao.observeByUrls(phone, "https://$host%","http://$host%","$host%")

    suspend fun bookOnce(phone: String, offset: Int, size: Int): List<Book> = dao.listPage(phone, offset, size)

    suspend fun bookOnceByHost(phone: String, host: String): List<Book> = dao.listByUrls(phone, "https://$host%","http://$host%","$host%")


    suspend fun setUserId(phone: String, uid: String) = dao.reassignPhone(phone, uid)

    suspend fun countBook(phone: String): Int = dao.countAll(phone)

    /**
     * Overloads deleteBook(id): a String argument goes to deleteByPhone, an Int to deleteById.
     */
    suspend fun deleteBook(phone: String) = dao.deleteByPhone(phone)
}
