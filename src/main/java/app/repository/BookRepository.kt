package app.repository

import androidx.lifecycle.LiveData

import com.solnevia.browser.database.entity.Book

import app.database.dao.BookDao

class BookRepository(private val dao: BookDao) {

    suspend fun insert(book: Book): Long = dao.insert(book)
    suspend fun delete(book: Book) = dao.delete(book)
    suspend fun update(book: Book) = dao.update(book)
    fun getBooks(phone: String): LiveData<List<Book>> = dao.getBooks(phone)
    fun getBookByUrl(phone: String, bookUrl: String): LiveData<Book?> = dao.getBookByUrl(phone, bookUrl)
    suspend fun getBook(phone: String, bookUrl: String): Book? = dao.getBook(phone, bookUrl)
    suspend fun bookInTime(phone: String, time: String, offset: Int, size: Int): List<Book> = dao.bookInTime(phone, time, offset, size)

    suspend fun deleteBook(id: Int) = dao.deleteBook(id)
    /**
     * An empty keyword returns all books for the phone; otherwise it becomes a substring pattern,
     * e.g. "abc" gives "%abc%".
     */
    fun searchBook(phone: String, keyword: String): LiveData<List<Book>> =
        if (keyword.isEmpty()) dao.getBooks(phone) else dao.searchBook(phone, "%$keyword%")

    fun getNBooks(phone: String): LiveData<List<Book>> = dao.getNBooks(phone)

    fun getAllBooks(phone: String): LiveData<List<Book>> = dao.getAllBooks(phone)

    fun getBooksByHost(phone: String, host: String): LiveData<List<Book>> = dao.getBooksByHost(phone, "https://$host%","http://$host%","$host%")

    suspend fun bookOnce(phone: String, offset: Int, size: Int): List<Book> = dao.bookOnce(phone, offset, size)

    suspend fun bookOnceByHost(phone: String, host: String): List<Book> = dao.bookOnceByHost(phone, "https://$host%","http://$host%","$host%")


    suspend fun setUserId(phone: String, uid: String) = dao.setUserId(phone, uid)

    suspend fun countBook(phone: String): Int = dao.countBook(phone)

    /**
     * Overloads deleteBook(id) by parameter type; this one passes the phone to deleteBooks.
     */
    suspend fun deleteBook(phone: String) = dao.deleteBooks(phone)
}
