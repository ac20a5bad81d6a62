package com.solnevia.browser.viewmodel

import com.solnevia.browser.network.DCollect
import com.solnevia.browser.parcelable.Folder
import app.util2.Analytics
import app.util2.DateUtils
import app.util3.Md5Utils as HashUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Renames folder to title when its parent is folder1, or moves it under folder1 as title, and
 * reports 1 when done, -1 when folder1 already holds a folder with that title hash, and 0
 * otherwise.
 */
private suspend fun updateFolder(folder: Folder,folder1:Folder,title:String,dataViewModel: DataViewModel,newTitle:String,callback:(res:Int)->Unit){
    //更新Folder标题
    Analytics.getInstance().logMessage("UPDFD START")
    // Starts at 0, so a missing row, an unchanged title or an exception reports 0 unless an
    // earlier step already set it.
    val res = Ref.IntRef()
    try {
        if(folder.father==folder1.self){
            if(folder.title==title){
                res.element=0
            }else{
                // A folder one level below folder1 whose self is md5(title) would clash with the
                // renamed folder, so nothing is changed.
                val c=dataViewModel.collectDao.findByFatherSelf(newTitle,folder1.level+1,folder1.self, HashUtil.md5(title))
                if(c!=null){
                    res.element=-1
                }else{
                    val c=dataViewModel.collectDao.findById(folder.id)
                    if(c==null){
                        res.element=0
                    }else{
                        val ds=ArrayList<DCollect>()
                        //删除原文件夹
                        dataViewModel.collectDao.deleteById(c.id)
                        // Every change is sent as a pair: the old row with flag 1 and today's
                        // date, then the new row with flag 0.
                        ds.add(
                            DCollect(
                                c.self,
                                c.father,
                                c.level,
                                c.type,
                                c.display,
                                c.title,
                                c.url,
                                1,
                                DateUtils.getCurrentDate().toInt(),
                                DateUtils.getCurrentTime()
                            )
                        )
                        //新建文件夹
                        val collect1 = c.copy(newTitle)
                        // Only self, title and url change on rename; father and level stay those
                        // of the old row.
                        collect1.title=title
                        collect1.url=title
                        collect1.self= HashUtil.md5(title)
                        collect1.domain=""
                        collect1.date= DateUtils.getCurrentDate()
                        collect1.time= DateUtils.getCurrentTime()
                        // The new row gets its own id from insert, so the old id is not reused.
                        collect1.id= dataViewModel.collectDao.insert(collect1).toInt()
                        ds.add(
                            DCollect(
                                collect1.self,
                                collect1.father,
                                collect1.level,
                                collect1.type,
                                collect1.display,
                                collect1.title,
                                collect1.url,
                                0,
                                DateUtils.dateToInt(collect1.date),
                                collect1.time
                            )
                        )
                        //上传文件夹
                        dataViewModel.submitCollects(ds)
                        //修改子类Father
                        Analytics.getInstance().logMessage("UPDFD UPD FOLDER")
                        //查看数量
                        val listSize=20
                        //查看第几页
                        val page=0
                        // page stays 0 because each child found is deleted and reinserted under
                        // the new folder, so the next query on c.self returns the following batch.
                        var isS=true
                        while (isS){
                            //查到第一页数据
                            val cs=dataViewModel.collectDao.listChildren(newTitle,c.level+1,c.self,page,listSize)
                            if(cs.isNotEmpty()){
                                // ds still holds the folder pair already submitted, so it is
                                // emptied before each batch of children.
                                ds.clear()
                                for (it in cs){
                                    //删除原文件
                                    dataViewModel.collectDao.deleteById(it.id)
                                    ds.add(
                                        DCollect(
                                            it.self,
                                            it.father,
                                            it.level,
                                            it.type,
                                            it.display,
                                            it.title,
                                            it.url,
                                            1,
                                            DateUtils.getCurrentDate().toInt(),
                                            DateUtils.getCurrentTime()
                                        )
                                    )
                                    //修改文件目录和状态
                                    var col=it.copy(newTitle)
                                    // Children keep their own self, level and title and only point
                                    // to the renamed folder.
                                    col.father=collect1.self
                                    col.date=DateUtils.getCurrentDate()
                                    col.time=DateUtils.getCurrentTime()
                                    col.id=dataViewModel.collectDao.insert(col).toInt()
                                    ds.add(
                                        DCollect(
                                            col.self,
                                            col.father,
                                            col.level,
                                            col.type,
                                            col.display,
                                            col.title,
                                            col.url,
                                            0,
                                            DateUtils.dateToInt(col.date),
                                            col.time
                                        )
                                    )
                                }
                                //上传文件
                                dataViewModel.submitCollects(ds)
                            }
                            // A batch shorter than 20 ends the loop; with exactly 20 left, one
                            // more empty query runs first.
                            if(cs.size<listSize){
                                res.element=1
                                isS=false
                            }
                        }
                    }
                }
            }
        }else{
            //移动文件夹到新的父目录
            val c=dataViewModel.collectDao.findByFatherSelf(newTitle,folder1.level+1,folder1.self, HashUtil.md5(title))
            if(c!=null){
                res.element=-1
            }else{
                val c=dataViewModel.collectDao.findById(folder.id)
                if(c==null){
                    res.element=0
                }else{
                    val ds=ArrayList<DCollect>()
                    //删除原文件夹
                    dataViewModel.collectDao.deleteById(c.id)
                    ds.add(
                        DCollect(
                            c.self,
                            c.father,
                            c.level,
                            c.type,
                            c.display,
                            c.title,
                            c.url,
                            1,
                            DateUtils.getCurrentDate().toInt(),
                            DateUtils.getCurrentTime()
                        )
                    )
                    //新建文件夹
                    val collect1 = c.copy(newTitle)
                    // When moving, father and level come from folder1, and self is recomputed from
                    // the new title.
                    collect1.father=folder1.self
                    collect1.level=folder1.level+1
                    collect1.self= HashUtil.md5(title)
                    collect1.title=title
                    collect1.url=title
                    collect1.domain=""
                    collect1.date= DateUtils.getCurrentDate()
                    collect1.time= DateUtils.getCurrentTime()
                    collect1.id= dataViewModel.collectDao.insert(collect1).toInt()
                    ds.add(
                        DCollect(
                            collect1.self,
                            collect1.father,
                            collect1.level,
                            collect1.type,
                            collect1.display,
                            collect1.title,
                            collect1.url,
                            0,
                            DateUtils.dateToInt(collect1.date),
                            collect1.time
                        )
                    )
                    //上传文件夹
                    dataViewModel.submitCollects(ds)
                    res.element=1
                }
            }
        }
    }catch (e:Exception){
        // An exception leaves rows already deleted or inserted in place, and the callback still
        // runs.
        e.printStackTrace()
    }
    Analytics.getInstance().logMessage("UPDFD END")
    //更新回调
    withContext(Dispatchers.Main) {
        // The callback is invoked on the main dispatcher after the database work and analytics
        // logging.
        callback(res.element)
    }
}
